package app.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import licence.LicenceParser;
import licence.LicenceQrData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checksumsOfTextAndFileAgreeAndAnUnreadableFileHasNone() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Checksum.compute("abc"));
        File file = folder.newFile("a.txt");
        FileUtils.writeFile(file, "abc", false);
        assertEquals(Checksum.compute("abc"), Checksum.fileChecksum(file.getPath()));
        assertNull(Checksum.fileChecksum(new File(folder.getRoot(), "missing").getPath()));
    }

    @Test
    public void aCharacterAcrossTwoReadChunksIsReadWhole() throws Exception {
        File file = folder.newFile("long.json");
        String text = new String(new char[1023]).replace('\0', 'a') + "\u00fc";
        FileUtils.writeFile(file, text, false);
        assertEquals(text, FileUtils.readFile(file, false));
    }

    @Test
    public void checksumSideFileFollowsTheFileAndGoesWithIt() throws Exception {
        File file = new File(folder.getRoot(), "settings.json");
        FileUtils.writeFile(file, "{\"a\":1}");
        FileRemover remover = new FileRemover(file);
        assertTrue(remover.checksumFile.exists());
        assertTrue(remover.isChecksumValid());

        FileUtils.writeFile(file, "{\"a\":2}", false);
        assertFalse(remover.isChecksumValid());

        remover.removeAll();
        assertFalse(file.exists());
        assertFalse(remover.checksumFile.exists());
    }

    @Test
    public void timestampsAreReadAndWrittenInTheServerFormat() {
        assertEquals("19700102030405", DateUtils.formatEpochSeconds(String.valueOf(86400 + 3 * 3600 + 4 * 60 + 5), true));
        Calendar parsed = DateUtils.parseUtc("19700102030405", DateUtils.TIMESTAMP_FORMAT);
        assertEquals(86400L + 3 * 3600 + 4 * 60 + 5, parsed.getTimeInMillis() / 1000L);
        assertNull(DateUtils.parseCalendar("not a date", DateUtils.TIMESTAMP_FORMAT, null));

        assertEquals("1 days 1 hours 1 minutes ago", DateUtils.describeDifference(-(86400 + 3600 + 61)));
        Calendar past = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        past.add(Calendar.HOUR, -2);
        assertTrue(DateUtils.differenceFromNow(past) < 0);
    }

    @Test
    public void relativeDaysNameTodayAndYesterdayOnly() {
        Calendar now = Calendar.getInstance();
        assertTrue(DateUtils.formatRelativeDay(now, "Today", "Yesterday").startsWith("Today "));
        now.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(DateUtils.formatRelativeDay(now, "Today", "Yesterday").startsWith("Yesterday "));
        now.add(Calendar.DAY_OF_YEAR, -5);
        assertFalse(DateUtils.formatRelativeDay(now, "Today", "Yesterday").startsWith("Yesterday"));
    }

    @Test
    public void licenceTellsExpiryAndFutureCreationAndRefusesWhatIsNoLicence() {
        assertNull(LicenceParser.parse("not a licence"));

        LicenceQrData expired = LicenceParser.parse("{\"type\":\"citnow.licence\",\"timestamp_generated\":\"20200101000000\","
                + "\"timestamp_expires\":\"20200102000000\",\"licence\":{\"lid\":\"11-111@scc\"}}");
        assertTrue(expired.expired);
        assertFalse(expired.isCreatedInFuture());
        assertEquals("11-111@scc", expired.licenceHost.lid);

        LicenceQrData future = LicenceParser.parse("{\"type\":\"citnow.licence\",\"timestamp_generated\":\"29990101000000\"}");
        assertTrue(future.isCreatedInFuture());
        assertFalse(future.expired);
        assertNull(future.expiryDate);
    }
}
