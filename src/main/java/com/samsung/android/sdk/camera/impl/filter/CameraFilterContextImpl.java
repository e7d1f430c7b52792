/*
 * Applies a selected image filter, optionally a face-aware beauty effect, to JPEG images, bitmaps
 * or JPEG files through a native processor. initialize must run before setFilter or any
 * processImage overload, and deinitialize returns the object to the uninitialized state; each of
 * these checks the state flag and throws IllegalStateException on the wrong call order. setFilter
 * loads the effect into the native side and records whether beauty mode is active. In beauty mode
 * each processImage call first runs face detection and pushes a parameter string describing the
 * face, then the native effect runs. For JPEG input, the native library version decides whether to
 * process the encoded data directly or to decode it to a Bitmap and re-encode it.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.image.SCameraImage;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorFaceDetector;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public final class CameraFilterContextImpl {

	private boolean isInitialized = false;
	private CameraFilterManagerImpl.FilterInfoImpl mFilterInfo = null;
	private String mFilterParameter = null;

	private static final String TAG = "SEC_SDK/CameraFilterContextImpl";
	/**
	 * Largest width or height, in pixels, that any processImage overload accepts: 8192x8192
	 * passes, while 8193 in either dimension throws IllegalArgumentException.
	 */
	private static final int MAX_IMAGE_SIZE = 8192;
	/**
	 * Stays null when the native core base library is not loaded; beauty mode then always sends
	 * "face=0" to the native effect.
	 */
	private final NativeProcessorFaceDetector mFaceProcessor;

	private long mNativeContext; // accessed by native methods

	/**
	 * Set only by setFilter when it loads a new effect; beauty mode makes every processImage call
	 * run face detection before the effect.
	 */
	private int mProcessingMode = MODE_BASIC_EFFECT;

	private static final int MODE_BASIC_EFFECT = 0;
	private static final int MODE_BEAUTY_EFFECT = 1;

	/**
	 * Caller's beauty parameter, appended after the face fields; setFilter replaces null with
	 * "intensity=0".
	 */
	private String mBeautyParameter;

	/**
	 * Native library version read in initialize; before that it is 1, and it selects which image
	 * sizes need the decode-and-re-encode path.
	 */
	private int mVersion = 1;

	public CameraFilterContextImpl() {
		if (NativeProcessor.checkCoreBaseLoaded()) {
			mFaceProcessor = new NativeProcessorFaceDetector();
		} else {
			mFaceProcessor = null;
		}
	}

	/**
	 * Only checks that the path is non-empty and exists; readability is not tested here.
	 */
	private boolean checkInputFilePermission(String inputFile) {
		if (inputFile == null || inputFile.length() < 1) {
			return false;
		}
		File inputFileCheck = new File(inputFile);

		if (!inputFileCheck.exists()) {
			return false;
		}

		return true;
	}

	/**
	 * Accepts only a path that contains a slash and ends in .jpg or .jpeg, ignoring case, and
	 * whose parent directory exists, is a directory and is writable. Example: "/sdcard/out.JPG"
	 * checks the directory "/sdcard", while "out.jpg" fails because it has no slash.
	 */
	private boolean checkOutputFilePermission(String outputFile) {
		if (outputFile == null || outputFile.length() < 1) {
			return false;
		}
		String outputfilename = outputFile;
		int slashIndex = outputfilename.lastIndexOf("/");
		if (slashIndex < 0) {
			return false;
		}

		if (!(outputfilename.toLowerCase().endsWith(".jpeg") || outputfilename
				.toLowerCase().endsWith(".jpg"))) {
			return false;
		}

		String outputdir = outputfilename.substring(0, slashIndex);
		File outputDirCheck = new File(outputdir);

		if (outputDirCheck.exists() == true
				&& outputDirCheck.isDirectory() == true
				&& outputDirCheck.canWrite() == true) {
			return true;
		}

		return false;
	}

	/**
	 * Filters a JPEG Image and returns a new JPEG Image with the input's width and height, or null
	 * when decoding, processing or encoding yields nothing.
	 */
	public Image processImage(Image image) {
		checkInitialized();
		com.samsung.android.sdk.camera.impl.internal.Precondition.checkNotNull(image, "data must not null.");

		// Format and size are checked before the size limit, so a non-JPEG image reports "format
		// is invalid." even when it is also empty.
		if ((image.getFormat() != ImageFormat.JPEG) || image.getHeight() < 1
				|| image.getWidth() < 1) {
			String errorMsg = "size is not valid";
			if (image.getFormat() != ImageFormat.JPEG) {
				errorMsg = "format is invalid.";
			}
			SDKUtil.Log.e(TAG, String.format(
					"Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
					image.getWidth(), image.getHeight(), image.getFormat(),
					errorMsg));
			throw new IllegalArgumentException(String.format(
					"Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
					image.getWidth(), image.getHeight(), image.getFormat(),
					errorMsg));
		}
		int width = image.getWidth();
		int height = image.getHeight();
		if(width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE){
			throw new IllegalArgumentException(String.format(
					"Image resolution(w=%d, h=%d) is is greater than the %dx%d",
					image.getWidth(), image.getHeight(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));
		}

		// The face description must be set before the effect runs, because the native effect reads
		// it as a parameter. With one face and the default beauty parameter the string is
		// "face=1,width=..,height=..,left=..,top=..,right=..,bottom=..,tonemin=..,tonemax=..,intensity=0".
		if (mProcessingMode == MODE_BEAUTY_EFFECT) {
			NativeProcessorFaceDetector.FaceInfo faceInfo = null;

			if (mFaceProcessor != null) {
				faceInfo = mFaceProcessor.processImage(image);
			}

			String internalparam = "face=0";
			if (faceInfo != null && faceInfo.mFaceNum > 0) {
				internalparam = new StringBuilder()
						.append("face=").append(faceInfo.mFaceNum)
						.append(",width=").append(faceInfo.mWidth)
						.append(",height=").append(faceInfo.mHeight)
						.append(",left=").append(faceInfo.mFaceLeft)
						.append(",top=").append(faceInfo.mFaceTop)
						.append(",right=").append(faceInfo.mFaceRight)
						.append(",bottom=").append(faceInfo.mFaceBottom)
						.append(",tonemin=").append(faceInfo.mSkinToneMin)
						.append(",tonemax=").append(faceInfo.mSkinToneMax)
						.append(",").append(mBeautyParameter)
						.toString();
			}

			native_setEffect_parameter(internalparam);
		}

		ByteBuffer src = null;

		// Plane 0 holds the compressed JPEG bytes; rewinding to 0 makes remaining() cover the data
		// from the start up to the limit.
		src = image.getPlanes()[0].getBuffer();
		src.position(0);

		boolean bitmapProcessingNeeded = false;

		// Version 1 needs both dimensions to be multiples of 16; 1920x1080 takes the bitmap path
		// because 1080 % 16 is 8. Version 2 falls back only for an even width with an odd height,
		// such as 640x481. Any other version always takes the direct native path.
		if ((mVersion == 1 && (image.getWidth() % 16 != 0 || image.getHeight() % 16 != 0))
				|| (mVersion == 2 && (image.getWidth() % 2 == 0) && (image
						.getHeight() % 2 != 0))) {
			bitmapProcessingNeeded = true;
		}

		if (bitmapProcessingNeeded == true) {
			// Copies the JPEG bytes out of the buffer so they can be decoded into a Bitmap, which
			// the native bitmap effect processes before it is encoded back to JPEG.
			byte[] rawData = new byte[src.remaining()];
			src.get(rawData);

			SCameraImage sCameraImage = new SCameraImage(
					3, rawData);
			Bitmap bitmap = sCameraImage.getBitmap();
			sCameraImage.release();
			if (bitmap != null) {

				Bitmap bitmap_processed = null;
				bitmap_processed = (Bitmap) native_process_bitmap(bitmap);
				// Each intermediate Bitmap and SCameraImage is recycled or released as soon as the
				// next stage has what it needs.
				bitmap.recycle();
				if (bitmap_processed != null) {
					sCameraImage = new SCameraImage(bitmap_processed);
					bitmap_processed.recycle();
					byte[] jpegbyte = sCameraImage.getJpegStream();
					sCameraImage.release();
					if (jpegbyte != null) {

						// The encoded result is copied into a direct buffer rewound to 0 before it
						// is wrapped as the returned Image.
						ByteBuffer dstbuf = ByteBuffer
								.allocateDirect(jpegbyte.length);
						dstbuf.put(jpegbyte);
						dstbuf.position(0);

						return ProcessorImageUtil.createInstance(dstbuf,
								ImageFormat.JPEG, image.getWidth(),
								image.getHeight(), true);
					}
				}
			}
			return null;

		} else {
			ByteBuffer dst = native_process_image(src, src.remaining());
			if (dst != null) {
				return ProcessorImageUtil.createInstance(dst,
						ImageFormat.JPEG, image.getWidth(), image.getHeight());
			}
		}
		return null;
	}

	/**
	 * Bitmaps have no size-alignment rule, so they always go straight to the native bitmap effect
	 * after the same size and beauty-mode steps as the Image overload.
	 */
	public Bitmap processImage(Bitmap bitmap) {
		checkInitialized();

		com.samsung.android.sdk.camera.impl.internal.Precondition.checkNotNull(bitmap, "data must not null.");

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if(width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE){
			throw new IllegalArgumentException(String.format(
					"Image resolution(w=%d, h=%d) is is greater than the %dx%d",
					bitmap.getWidth(), bitmap.getHeight(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));
		}
		
		if (mProcessingMode == MODE_BEAUTY_EFFECT) {
			NativeProcessorFaceDetector.FaceInfo faceInfo = null;

			if (mFaceProcessor != null) {
				faceInfo = mFaceProcessor.processImage(bitmap);
			}

			String internalparam = "face=0";
			if (faceInfo != null && faceInfo.mFaceNum > 0) {
				internalparam = new StringBuilder()
						.append("face=").append(faceInfo.mFaceNum)
						.append(",width=").append(faceInfo.mWidth)
						.append(",height=").append(faceInfo.mHeight)
						.append(",left=").append(faceInfo.mFaceLeft)
						.append(",top=").append(faceInfo.mFaceTop)
						.append(",right=").append(faceInfo.mFaceRight)
						.append(",bottom=").append(faceInfo.mFaceBottom)
						.append(",tonemin=").append(faceInfo.mSkinToneMin)
						.append(",tonemax=").append(faceInfo.mSkinToneMax)
						.append(",").append(mBeautyParameter)
						.toString();

			}
			native_setEffect_parameter(internalparam);
		}

		return (Bitmap) native_process_bitmap(bitmap);
	}

	public void checkInitialized() {
		if (isInitialized() == false) {
			throw new IllegalStateException(
					"SCameraFilterContext is not initialized.");
		}
	}

	public void checkNotInitialized() {
		if (isInitialized() == true) {
			throw new IllegalStateException(
					"SCameraFilterContext is already initialized.");
		}
	}

	/**
	 * Releases the face detector and native state; clearing mFilterInfo makes the first setFilter
	 * after a later initialize load its effect again even if it names the same filter.
	 */
	public void deinitialize() {
		checkInitialized();

		if (mFaceProcessor != null) {
			mFaceProcessor.deinitialize();
		}
		native_release();
		mFilterInfo = null;
		setInitialized(false);
	}

	/**
	 * The native context is created from a weak reference to this object before native
	 * initialization. The version is read only after that, so the alignment rules follow the
	 * native library actually set up.
	 */
	public void initialize() {
		checkNotInitialized();
		native_setup(new WeakReference<CameraFilterContextImpl>(this));
		native_initialize();
		if (mFaceProcessor != null) {
			mFaceProcessor.initialize();
		}
		mVersion = native_getVersion();
		setInitialized(true);
	}

	public boolean isInitialized() {
		return this.isInitialized;
	}

	/**
	 * Filters a JPEG file into outputFileName, which must pass the output path checks above.
	 */
	public void processImage(String inputFileName, String outputFileName) {
		checkInitialized();

		com.samsung.android.sdk.camera.impl.internal.Precondition.checkNotNull(inputFileName, "inputFileName must not null.");

		com.samsung.android.sdk.camera.impl.internal.Precondition.checkNotNull(outputFileName, "outputFileName must not null.");

		if (!checkInputFilePermission(inputFileName)) {
			throw new IllegalArgumentException(
					"input file does not exist.");
		}

		if (!checkOutputFilePermission(outputFileName)) {
			throw new IllegalArgumentException(
					"output file is invalid.");
		}

		// Decodes only the header to learn the dimensions without allocating pixels; if
		// BitmapFactory cannot read the file it reports -1, which the following check rejects.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(inputFileName, options);

		if (options.outWidth < 1 || options.outHeight < 1) {
			throw new IllegalArgumentException(
					String.format(
							"Image with size (w=%d, h=%d) is not valid.",
							options.outWidth, options.outHeight));
		}
		
		if(options.outWidth > MAX_IMAGE_SIZE || options.outHeight > MAX_IMAGE_SIZE){
			throw new IllegalArgumentException(String.format(
					"Image resolution(w=%d, h=%d) is is greater than the %dx%d",
					options.outWidth, options.outHeight, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));
		
		}

		if (mProcessingMode == MODE_BEAUTY_EFFECT) {
			NativeProcessorFaceDetector.FaceInfo faceInfo = null;
			try {

				if (mFaceProcessor != null) {
					faceInfo = mFaceProcessor.processImage(inputFileName);
				}

				String internalparam = "face=0";
				if (faceInfo != null && faceInfo.mFaceNum > 0) {
					internalparam = "face=" + faceInfo.mFaceNum + ",width="
							+ faceInfo.mWidth + ",height=" + faceInfo.mHeight
							+ ",left=" + faceInfo.mFaceLeft + ",top="
							+ faceInfo.mFaceTop + ",right="
							+ faceInfo.mFaceRight + ",bottom="
							+ faceInfo.mFaceBottom + ",tonemin="
							+ faceInfo.mSkinToneMin + ",tonemax="
							+ faceInfo.mSkinToneMax + "," + mBeautyParameter;
				}

				native_setEffect_parameter(internalparam);

			} catch (IOException e) {
				e.printStackTrace();
				native_setEffect_parameter("face=0");
			}
		}

		boolean bitmapProcessingNeeded = false;

		// Same version-dependent alignment rule as the Image overload, applied to the decoded
		// header dimensions.
		if (   (mVersion == 1 && (options.outWidth % 16 != 0 || options.outHeight % 16 != 0))
			|| (mVersion == 2 && (options.outWidth % 2 == 0) && (options.outHeight % 2 != 0))) {
			bitmapProcessingNeeded = true;
		}

		if (bitmapProcessingNeeded == true) {

			SCameraImage sCameraImage = new SCameraImage(inputFileName,
					3);
			Bitmap bitmap = sCameraImage.getBitmap();
			sCameraImage.release();
			if (bitmap != null) {

				Bitmap bitmap_processed = null;
				bitmap_processed = (Bitmap) native_process_bitmap(bitmap);
				bitmap.recycle();
				if (bitmap_processed != null) {
					sCameraImage = new SCameraImage(bitmap_processed);
					bitmap_processed.recycle();
					sCameraImage.saveAsJpeg(outputFileName, 98);
					sCameraImage.release();
				}
			}

		} else {
			// Aligned sizes let the native code read the input file and write the output file
			// itself.
			native_process_file(inputFileName, outputFileName);
		}
	}

	/**
	 * The effect is reloaded only when the package name or filter name differs from the current
	 * one; repeating the same filter just updates its parameter.
	 */
	public void setFilter(SCameraFilterInfo filterInfoImpl,
			String filterParameter) {
		checkInitialized();
		com.samsung.android.sdk.camera.impl.internal.Precondition.checkNotNull(filterInfoImpl, "filterInfoImpl must not null");

		CameraFilterManagerImpl.FilterInfoImpl impl = (CameraFilterManagerImpl.FilterInfoImpl) filterInfoImpl;
		boolean isSetEffect = false;
		boolean isthisbeauty = false;

		if (mFilterInfo == null
				|| !mFilterInfo.getPackageName()
						.equals(impl.getPackageName())
				|| !mFilterInfo.getName().equals(impl.getName())) {
			mFilterInfo = impl;
			isSetEffect = true;
		}

		// Beauty mode is chosen only for the filter named "Beauty" from the fixed built-in
		// provider package.
		if (impl.getPackageName().equals(
				"com.samsung.android.provider.filterprovider")
				&& impl.getName().equals("Beauty")) {
			isthisbeauty = true;
		}

		if (isSetEffect) {
			String effectidentifier = impl.getFilterIdentifier();

			// The first eight characters of the identifier decide internal versus external, and
			// the text from index 11 onward is passed to the native side. For internal filters
			// that text must parse as an int, or Integer.valueOf throws NumberFormatException.
			boolean isinternal = (effectidentifier.substring(0, 8)
					.equals("internal")) ? true : false;
			String parameter = effectidentifier.substring(11);

			SDKUtil.Log.v(TAG, "CameraFilterContextImpl setEffect(" + parameter + ")");

			if (isthisbeauty == true) {
				mProcessingMode = MODE_BEAUTY_EFFECT;
			} else {
				mProcessingMode = MODE_BASIC_EFFECT;
			}

			if (isinternal) {
				// Internal Filter Provider
				int internalindex = Integer.valueOf(parameter);
				native_setEffect_internal(internalindex);
			} else {
				// External Filter Provider
				native_setEffect_external(parameter);
			}
		}

		// Beauty parameters are only stored here and sent with the face data on each process call.
		// Other filters pass their parameter to the native side immediately, and a null parameter
		// leaves the previous native parameter in place.
		if (isthisbeauty == true) {
			mBeautyParameter = filterParameter;
			if (mBeautyParameter == null) {
				mBeautyParameter = "intensity=0";
			}
		}
		// Basic Filter Internal Parameter
		else {
			SDKUtil.Log.v(TAG, "CameraFilterContextImpl Parameter(" + filterParameter
					+ ")");
			mFilterParameter = filterParameter;
			if (filterParameter != null) {
				native_setEffect_parameter(filterParameter);
			}
		}
	}

	public void setInitialized(boolean flag) {
		this.isInitialized = flag;
	}
	
	@SuppressWarnings("unused")
	private static final native void native_init();

	private final native void native_setup(Object camera_this) throws IllegalStateException;

	private native void native_process_file(String inputfile, String outputfile);

	private native Object native_process_bitmap(Object bitmap);

	private native ByteBuffer native_process_image(Object inSrc, int remaining);

	private native boolean native_setEffect_internal(int index);

	private native boolean native_setEffect_external(String name);

	private native boolean native_setEffect_parameter(String param);

	private native boolean native_release();

	private native boolean native_initialize();

	private native int native_getVersion();
	
	
	static {
		// Runs once when the class is loaded, before any instance calls native_setup.
		native_init();
	}
}
