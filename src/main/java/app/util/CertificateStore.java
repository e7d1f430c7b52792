/*
 * Loads a PKCS#12 key store file and keeps the certificate and key of its first alias. It encrypts
 * text with that certificate's public key and decrypts with the stored private key. It also builds
 * name/value descriptions and a TLS socket factory that presents the store's client keys. The
 * static helpers (describeCertificate, getSslDetails, isExpired) load the file again on each call
 * instead of sharing an instance. Most methods catch exceptions, log them through AppLog and
 * return null or false. The same password, with null or empty mapped to an empty char array, opens
 * both the store and its key entry.
 */
package app.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.melrebex.diagnostics.AppLog;

public class CertificateStore
{
    /**
     * Passed to KeyStore.getInstance in loadKeyStore, so only PKCS#12 files load.
     */
    public static final String KEYSTORE_TYPE = "PKCS12";
    /**
     * Charset used to turn plaintext into bytes before encryption.
     */
    public static final String ENCODING = "UTF-8";
    /**
     * Default transformation; the constructor falls back to it when given null or an empty string.
     */
    public static final String TRANSFORMATION = "RSA/None/PKCS1Padding";

    /**
     * Transformation that encrypt and decrypt pass to Cipher.getInstance.
     */
    public final String transformation;
    public final String keyStorePath;
    /**
     * Kept so that isValid can reload the file from keyStorePath with the same password.
     */
    public final String password;
    public final KeyStore keyStore;
    /**
     * Result of KeyStore.getKey for the first alias; null when that alias holds no key entry.
     */
    public final Key key;
    /**
     * The constructor has already called nextElement once, so only the aliases after the first
     * remain.
     */
    public final Enumeration aliases;
    public final String alias;
    /**
     * Certificate of the first alias; null when that alias has no certificate.
     */
    public final Certificate certificate;

    /**
     * Returns null when loadKeyStore yields no store or the constructor throws. For example, an
     * empty store makes aliases.nextElement throw NoSuchElementException, which is logged here and
     * gives null.
     */
    public static CertificateStore load(String keyStorePath, String password, String transformation)
    {
        CertificateStore certificateStore = null;
        try
        {
            final KeyStore keyStore = CertificateStore.loadKeyStore(keyStorePath, password);
            if (null != keyStore)
            {
                certificateStore = new CertificateStore(keyStorePath, password, keyStore, transformation);
            }
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        catch (Error e)
        {
            // Errors are logged and swallowed as well, so callers only ever see a null result.
            AppLog.logError(e, false);
        }
        return certificateStore;
    }

    /**
     * Passes a null transformation, so the constructor picks TRANSFORMATION.
     */
    public static CertificateStore load(String keyStorePath, String password)
    {
        return CertificateStore.load(keyStorePath, password, null);
    }

    /**
     * Returns null, without logging, when the path is null, empty or not readable according to
     * FileUtils.canReadFile.
     */
    @SuppressLint("NewApi")
    public static KeyStore loadKeyStore(String keyStorePath, String password)
    {
        KeyStore keyStore = null;
        if (null != keyStorePath && !keyStorePath.isEmpty() && FileUtils.canReadFile(keyStorePath))
        {
            try
            {
                final FileInputStream fis = new FileInputStream(keyStorePath);
                final char [] blank = new String("").toCharArray();
                // Null and empty passwords both become an empty char array, the same mapping the
                // constructor and createSocketFactory use.
                final char [] usePassword = (null == password || password.isEmpty() ? blank : password.toCharArray());
                KeyStore loaded;
                try
                {
                    loaded = KeyStore.getInstance(KEYSTORE_TYPE);
                    loaded.load(fis, usePassword);
                }
                catch (IOException e)
                {
                    // IOException from load, such as a bad password or corrupt file, yields a null
                    // store. The stream is closed below whatever exception is thrown.
                    loaded = null;
                }
                finally
                {
                    fis.close();
                }
                // This is reached only after close succeeds. If close throws, the outer catch logs
                // it and null is returned even though load worked.
                keyStore = loaded;
            }
            catch (Exception error)
            {
                // KeyStoreException, NoSuchAlgorithmException and certificate errors from load
                // land here after the finally block has closed the stream.
                AppLog.logException(error, false);
            }
        }
        return keyStore;
    }

    public final Certificate getCertificate()
    {
        return certificate;
    }

    public final Key getKey()
    {
        return key;
    }

    /**
     * A non-X.509 certificate makes the cast throw ClassCastException, which is logged and gives
     * null.
     */
    public final Date getExpiration()
    {
        Date expiration = null;
        try
        {
            if (null != certificate)
            {
                final X509Certificate x509 = (X509Certificate) certificate;
                if (null != x509)
                {
                    expiration = x509.getNotAfter();
                }
            }
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        return expiration;
    }

    /**
     * Reads the file on disk again through isExpired instead of using this instance's certificate.
     * It yields false if the file can no longer be read or loaded.
     */
    public final boolean isValid()
    {
        return isExpired(keyStorePath, password);
    }

    /**
     * Returns null when the file is unreadable or fails to load. Otherwise entries are added in a
     * fixed order: validity, serial, X.509 fields, public key, private key.
     */
    public static List<NameValue> describeCertificate(String keyStorePath, String password)
    {
        List<NameValue> nameValues = null;
        if (FileUtils.canReadFile(keyStorePath))
        {
            try
            {
                final CertificateStore certificateStore = CertificateStore.load(keyStorePath, password);
                if (null != certificateStore)
                {
                    nameValues = new ArrayList<NameValue>();

                    // Certificate Store
                    nameValues.add(new NameValue("Is Valid?", String.valueOf(certificateStore.isValid())));
                    nameValues.add(new NameValue("Serial Number", certificateStore.getSerialNumber()));

                    // X.509 Certificate (Public Key)
                    X509Certificate x509Cert = (X509Certificate) certificateStore.getCertificate();
                    if (null != x509Cert)
                    {
                        nameValues.add(new NameValue("SigAlgName", x509Cert.getSigAlgName()));
                        nameValues.add(new NameValue("SigAlgOID", x509Cert.getSigAlgOID()));
                        nameValues.add(new NameValue("NotBefore", x509Cert.getNotBefore().toString()));
                        nameValues.add(new NameValue("NotAfter", x509Cert.getNotAfter().toString()));
                        nameValues.add(new NameValue("Type", x509Cert.getType()));
                        nameValues.add(new NameValue("IssuerDN", x509Cert.getIssuerDN().toString()));
                        nameValues.add(new NameValue("SubjectDN", x509Cert.getSubjectDN().toString()));
                    }

                    // Public Key (used to Cipher.encrypt)
                    final Key publicKey = certificateStore.getPublicKey2();
                    if (null != publicKey)
                    {
                        nameValues.add(new NameValue("public.Algorithm", publicKey.getAlgorithm()));
                        nameValues.add(new NameValue("public.Format", publicKey.getFormat()));
                    }

                    // Private Key (used to Cipher.decrypt)
                    final Key privateKey = certificateStore.getPrivateKey();
                    if (null != privateKey)
                    {
                        nameValues.add(new NameValue("private.Algorithm", privateKey.getAlgorithm()));
                        nameValues.add(new NameValue("private.Format", privateKey.getFormat()));
                    }
                }
            }
            catch (Exception error)
            {
                AppLog.logException(error, false);
            }
        }
        return nameValues;
    }

    /**
     * Produces a two-entry list only when the store loads, has a public key and has a non-empty
     * serial; otherwise null.
     */
    @SuppressLint("NewApi")
    public static final List<NameValue> getSslDetails(String certificateFilePath, String certificatePassword)
    {
        List<NameValue> sslDetails = null;
        try
        {
            final CertificateStore certificateStore = CertificateStore.load(certificateFilePath, certificatePassword);
            if (null != certificateStore)
            {
                final Key keyPublic = certificateStore.getPublicKey2();
                if (null != keyPublic)
                {
                    final String serial = certificateStore.getSerialNumber();
                    if (null != serial && !serial.isEmpty())
                    {
                        // Encrypt the certificate thumbprint
                        final String certificateThumbprint = Checksum.fileChecksum(certificateFilePath);
                        // encrypt returns null on failure, and that null is still added as the
                        // value.
                        final String encryptedThumbprint = certificateStore.encrypt(certificateThumbprint);

                        // Prepare SSL dynamic parameters
                        sslDetails = new ArrayList<NameValue>();
                        sslDetails.add(new NameValue("cin_ssl_client", encryptedThumbprint));
                        sslDetails.add(new NameValue("cin_ssl_serial", serial.toLowerCase()));
                    }
                }
            }
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        return sslDetails;
    }

    // Returns true while the current time is before the certificate's expiration
    public static final boolean isExpired(String certificateFilePath, String certificatePassword)
    {
        boolean isExpired = false;
        if (FileUtils.canReadFile(certificateFilePath))
        {
            final CertificateStore certificateStore;
            try
            {
                certificateStore = CertificateStore.load(certificateFilePath, certificatePassword);
                if (null == certificateStore)
                {
                    return isExpired;
                }
            }
            catch (Exception error)
            {
                AppLog.logException(error, false);
                return isExpired;
            }
            final Date expiration = certificateStore.getExpiration();
            Date now = Calendar.getInstance().getTime();
            // If getNotAfter lies later than the current instant, before returns true; once that
            // moment has passed it returns false.
            isExpired = now.before(expiration);
        }
        return isExpired;
    }

    /**
     * Only the first alias is used. An empty store throws NoSuchElementException from nextElement,
     * which the load method catches.
     */
    @SuppressLint("NewApi")
    public CertificateStore(String keyStorePath, String password, KeyStore keyStore, String transformation)
            throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException
    {
        this.keyStorePath = keyStorePath;
        this.password = password;
        this.keyStore = keyStore;

        this.aliases = keyStore.aliases();
        this.alias = (String) aliases.nextElement();
        this.certificate = keyStore.getCertificate(alias);

        final char [] blank = new String("").toCharArray();
        final char [] usePassword =
                (null == password || password.isEmpty() ? blank : password.toCharArray());
        // The store password doubles as the key entry password.
        this.key = keyStore.getKey(alias, usePassword);

        if (null == transformation || transformation.isEmpty())
        {
            transformation = TRANSFORMATION;
        }
        this.transformation = transformation;
    }

    /**
     * Returns a Base64 string with no line breaks, or null for null input or any failure, such as
     * a null public key making cipher.init throw.
     */
    public String encrypt(String toEncrypt)
    {
        String encrypted = null;
        if (null != toEncrypt)
        {
            try
            {
                // Create the encryption cipher
                final Cipher cipher = Cipher.getInstance(transformation);

                // Encrypt the plaintext using the public key
                cipher.init(Cipher.ENCRYPT_MODE, getPublicKey2());
                // With the default PKCS#1 v1.5 padding the input may be at most the key size in
                // bytes minus 11. For a 2048-bit key that is 256 - 11 = 245 UTF-8 bytes; longer
                // text makes doFinal throw, and null is returned.
                byte [] cipherText = cipher.doFinal(toEncrypt.getBytes(ENCODING));

                // Return the encrypted and encoded toEncrypt
                encrypted = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            }
            catch (Exception error)
            {
                AppLog.logException(error, false);
            }
            catch (Error e)
            {
                AppLog.logError(e, false);
            }
        }
        return encrypted;
    }

    /**
     * Expects the Base64 form that encrypt produces. Bad Base64, a missing private key or
     * mismatched padding each lead to a null return.
     */
    public String decrypt(String toDecrypt)
    {
        String decrypted = null;
        if (null != toDecrypt)
        {
            try
            {
                // Decode the encoded encrypted toDecrypt
                byte [] cipherText = Base64.decode(toDecrypt, Base64.NO_WRAP);

                // Create the decryption cipher
                final Cipher cipher = Cipher.getInstance(transformation);

                // Decrypt the encrypted toEncrypt using the private key
                cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
                // The result is turned into text with the platform default charset, which is UTF-8
                // on Android.
                byte [] decryptedBytes = cipher.doFinal(cipherText);

                // Return the decrypted toDecrypt
                decrypted = new String(decryptedBytes);
            }
            catch (Exception error)
            {
                AppLog.logException(error, false);
            }
            catch (Error e)
            {
                // Errors are swallowed; null is returned
            }
        }
        return decrypted;
    }

    /**
     * A key that is not a PrivateKey, such as a secret key, throws ClassCastException, which is
     * logged and gives null.
     */
    public PrivateKey getPrivateKey()
    {
        PrivateKey privateKey = null;
        try
        {
            if (null != key)
            {
                privateKey = (PrivateKey) key;
            }
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        return privateKey;
    }

    /**
     * A null or non-X.509 certificate throws inside the try and is logged, so null is returned.
     */
    public PublicKey getPublicKey2()
    {
        PublicKey publicKey = null;
        try
        {
            final X509Certificate x509 = (X509Certificate) certificate;
            publicKey = x509.getPublicKey();
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        return publicKey;
    }

    public String getSerialNumber()
    {
        String serialNumber = null;
        try
        {
            if (null != certificate)
            {
                final X509Certificate x509 = (X509Certificate) certificate;
                if (null != x509)
                {
                    // BigInteger.toString(16) gives lowercase hex without leading zeros; a serial
                    // of 255 becomes "ff".
                    serialNumber = x509.getSerialNumber().toString(16);
                }
            }
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        return serialNumber;
    }

    /**
     * Uses loadKeyStore directly, so the key managers see every entry in the store, not only the
     * first alias. Returns null on any failure.
     */
    @SuppressLint("NewApi")
    public static final SSLSocketFactory createSocketFactory(String certificateFilePath, String certificatePassword)
    {
        final String format = String.format("Ssl :: getSocketFactory :: certificateFilePath: [%s]", certificateFilePath);
        SSLSocketFactory sslSocketFactory = null;
        try
        {
            // Load the Java key store certificate
            final KeyStore keyStore = loadKeyStore(certificateFilePath, certificatePassword);
            if (null != keyStore)
            {
                final char [] blank = new String("").toCharArray();
                final char [] usePassword = (null == certificatePassword || certificatePassword.isEmpty() ? blank : certificatePassword.toCharArray());
                final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
                // The key managers unlock private keys with the same password that opened the
                // store.
                keyManagerFactory.init(keyStore, usePassword);
                final KeyManager [] keyManagers = keyManagerFactory.getKeyManagers();

                // Load the key managers into the SSLContext, default trust managers are used
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null SecureRandom makes SSLContext use its default source of randomness.
                sslContext.init(keyManagers, null /*trustManagers*/, null /*secureRandom*/);

                // Create the SSLSocketFactory
                sslSocketFactory = sslContext.getSocketFactory();
            }
        }
        catch (Exception error)
        {
            AppLog.logException(error, false);
        }
        return sslSocketFactory;
    }
}
