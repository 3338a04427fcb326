/*
 * Hosts a camera preview inside a custom ViewGroup: init adds a SurfaceView child and picks the
 * back camera, and the holder callbacks then drive the camera's lifecycle. Once surfaceCreated
 * marks the surface ready, surfaceChanged calls restartCamera, which opens the back camera and
 * runs setDefaultParams to choose a preview size, format and auto modes. startPreview then starts
 * a worker thread and hands the callback buffer to the camera. The chosen size is shared through
 * previewSize and surface with onLayout, which centers the child, and with callers through
 * getBufferSize and getSurface. init must run first, because it creates the surface and holder
 * that the other methods read.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnerix.comiceditorlite.R;

import java.io.IOException;
import java.util.List;

public class CameraView extends ViewGroup implements Camera.AutoFocusCallback,
		Camera.PreviewCallback, SurfaceHolder.Callback {
	
	/**
	 * Single buffer handed to the camera for preview frames; setDefaultParams sizes it from the
	 * chosen preview size.
	 */
	byte[] previewBuffer;

	/**
	 * Holds the target dimensions; it starts at 640x480 in init and is replaced whenever the
	 * accepted preview size differs.
	 */
	Surface surface;
	private Context context;
	
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Size previewSize;
	List supportedPreviewSizes;
	Camera camera;
	int cameraId;
	int cameraCount; 		// number of cameras on the device
	int backCameraId;		// Android's ID of the back camera

	CanvasGestureListener surfaceReadyListener;

	private final String TAG = "Preview";
	
	/**
	 * Set by surfaceCreated; restartCamera opens a camera only once this is true.
	 */
	private boolean surfaceReady = false;
	/**
	 * startPreview does its work only while this is true; it starts true and setDefaultParams sets
	 * it again whenever it changes the preview format.
	 */
	private boolean formatChanged = true;
	
	Handler handler = new Handler();
	
	boolean switching = false;
	/**
	 * Tells releaseCamera whether stopPreview is needed, and tells restartCamera whether to resume
	 * preview after reopening.
	 */
	boolean previewing = false;
	private boolean layoutPending = false;
	int rotation = 0;
	
	int previewFormat = 0;
	int frameCount = 0;
	
	/**
	 * Worker running previewTask; startPreview creates it when absent and releaseCamera joins and
	 * clears it.
	 */
	Thread previewThread = null;

	Runnable resetTask = new PreviewBufferRunnable(this);
	
	private Runnable previewTask = new FilterRunnable(this);
	
	ImageProcess imageProcess = new ImageProcess();
	
	int sensibility = 128;	// default sensibility
	
	// constructor for the class used in the xml file
	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	// constructor for the class used for new creation from java code
	CameraView(Context context) {
		super(context);
	}

	/**
	 * Prefers a size whose aspect ratio is within 0.1 of width/height and whose height is closest
	 * to the requested height, falling back to the closest height alone. Example: for a 640x480
	 * request (ratio 1.333) with 1280x720 and 800x600 supported, 1280x720 (ratio 1.778) is skipped
	 * and 800x600 wins with a height gap of 120. The strict comparison keeps the earlier size on
	 * ties.
	 */
	private Size findBestSize(List supportedSizes, int width, int height){
		Size bestSize = null;
        double minDiff;
        double ratio = (double) width / height;
        double minHeightDiff = Double.MAX_VALUE;

		if (supportedSizes == null) return null;
        // Try to find an size match aspect ratio and size
        for (Size size : (List<Size>) supportedSizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - ratio);
            if (ratioDiff > 0.1) continue;
            if (Math.abs(size.height - height) < minHeightDiff) {
            	bestSize = size;
            	minHeightDiff = Math.abs(size.height - height);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (bestSize == null) {
        	minDiff = Double.MAX_VALUE;
            for (Size size : (List<Size>) supportedSizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    bestSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }        
        return bestSize;
	}

	private void configureCamera(Camera camera) {
		setDefaultParams(camera);
	}

	/**
	 * Moves direction steps ahead, wrapping by cameraCount: with two cameras and cameraId 1,
	 * direction 1 opens camera 0. A single camera counts as success without reopening; any
	 * exception clears switching and returns false.
	 */
	private boolean switchCamera(int direction) {
		boolean success = false;
		
		if (isInEditMode())
			return false;
		try {
			// Are there at least two cameras?
			if (cameraCount == 1) {
				success = true;
			} else {
				switching = true;
				releaseCamera();
				// The camera is opened before cameraId is updated, so a failed open leaves
				// cameraId unchanged.
				camera = Camera.open((cameraId + direction) % cameraCount);
				cameraId = (cameraId + direction) % cameraCount;
				configureCamera(camera);
				try { Thread.sleep(16); } catch (Exception e) {}
				switching = false;
				startPreview();
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			switching = false;
		}
		return success;
	}
	
	// releases the camera so that other applications can use it
	private void releaseCamera() {
		try {
			if (isInEditMode())
				return;
			if(camera != null) {
				if (previewing)
					camera.stopPreview();
				camera.release();
			}
		} catch (Exception e) {}
		camera = null;
		if(previewThread != null) {
			try {
				if ((previewThread.isAlive()) && (!previewThread.isInterrupted()))
					previewThread.join();
				Thread.sleep(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			previewThread = null;
		}
		System.gc();
	}

	/**
	 * Picks the supported size closest to the current surface and resizes surface to what the
	 * camera accepted. It then prefers NV21, then RGB_565, then YV12, allocates the frame buffer,
	 * and sets focus, flash, scene, white balance and antibanding to auto where supported.
	 * Parameters are applied once after the size and again after the format and modes.
	 */
	private void setDefaultParams(Camera camera) {
		supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
		}
		
		Parameters parameters = camera.getParameters();
		
		if (supportedPreviewSizes != null) {
			previewSize = findBestSize(supportedPreviewSizes, surface.getWidth(), surface.getHeight());
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		}

		// Read back from parameters, so when no size list is reported the camera's current size is
		// used.
		previewSize = parameters.getPreviewSize();
		if((surface.getWidth() != previewSize.width) || (surface.getHeight() != previewSize.height))
			surface = new Surface(Surface.nextId(), previewSize.width, previewSize.height);
		
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
		}

		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			Log.e("Camera", String.valueOf(e.getMessage()));
		}
		
        List<Integer> supportedFormats = null;
        boolean formatNV21 = false;
        boolean formatRGB565 = false;
        boolean formatYV12 = false;
        try {
        	supportedFormats = parameters.getSupportedPreviewFormats();
        } catch (Exception e) {
		}
        if(supportedFormats != null) {
        	for (Integer format : supportedFormats) {
		        if (format == ImageFormat.RGB_565) {
		        	formatRGB565 = true;
		        } else if (format == ImageFormat.NV21) {
	        		formatNV21 = true;
			    } else if (format == ImageFormat.YV12) {
		        	formatYV12 = true;
		        }
			}
        } else {
        	// With no reported format list, NV21 is assumed.
        	formatNV21 = true;
        }
        
        if (formatNV21) {
            if (parameters.getPreviewFormat() != ImageFormat.NV21) {
                parameters.setPreviewFormat(ImageFormat.NV21);
    			formatChanged = true;
            }
        } else if (formatRGB565) {
            if (parameters.getPreviewFormat() != ImageFormat.RGB_565) {
                parameters.setPreviewFormat(ImageFormat.RGB_565);
    			formatChanged = true;
            }
        } else if (formatYV12) {
            if (parameters.getPreviewFormat() != ImageFormat.YV12) {
                parameters.setPreviewFormat(ImageFormat.YV12);
    			formatChanged = true;
            }
        }
        
		// Four bytes per pixel: for 640x480 this is 1,228,800 bytes, which covers an NV21, RGB_565
		// or YV12 frame of that size.
		previewBuffer = new byte[previewSize.width * previewSize.height * 4];

        List<String> FocusModes = parameters.getSupportedFocusModes();
        if ((FocusModes != null) && (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))) {
        	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> FlashModes = parameters.getSupportedFlashModes();
        if ((FlashModes != null) && (FlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO))) {
        	parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        List<String> SceneModes = parameters.getSupportedSceneModes();
        if ((SceneModes != null) && (SceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO))) {
        	parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }
        List<String> WhiteBalance = parameters.getSupportedWhiteBalance();
        if ((WhiteBalance != null) && (WhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO))) {
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        List<String> Antibanding = parameters.getSupportedAntibanding();
        if ((Antibanding != null) && (Antibanding.contains(Camera.Parameters.ANTIBANDING_AUTO))) {
        	parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }
        
        // Requests a layout so onLayout reshapes the child for the new previewSize.
        if(!layoutPending) {
        	layoutPending = true;
        	requestLayout();
        	layoutPending = false;
        }
        
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			Log.e("Camera", String.valueOf(e.getMessage()));
		}

		// Frames are delivered only into buffers given through addCallbackBuffer, which
		// startPreview supplies.
		camera.setPreviewCallbackWithBuffer(this);	// for the FPS
	}
	
	/**
	 * Stores the context, reads the saved rotation, and takes the first back-facing camera;
	 * backCameraId stays 0 if there is none. It then adds a full-size SurfaceView and registers
	 * for its holder callbacks. An exception is printed and leaves setup partly done.
	 */
	public void init(Context context) {
		this.context = context;
		if (isInEditMode()) return;
		
        try {
    		rotation = AppConfig.getDisplayAngle();
    		
	        cameraCount = Camera.getNumberOfCameras();
	        CameraInfo cameraInfo = new CameraInfo();
	        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
	            Camera.getCameraInfo(camIdx, cameraInfo);
	            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
	            	backCameraId = camIdx;
	            	break;
	            }
	        }

	        // add the SurfaceView that shows the camera preview
	        surfaceView = new SurfaceView(context);
	        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        addView(surfaceView, params);

	        surfaceHolder = surfaceView.getHolder();
	        surfaceHolder.addCallback(this);
	        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			surface = new Surface(0, 640, 480);
			
			// getProType is used as an index into ColorMode's values.
			AppConfig.setColorMode(ColorMode.values()[imageProcess.getProType()]);
        } catch (Exception e) {
    		e.printStackTrace();
        }
	}
	
	public boolean switchToNextCamera() {
		return switchCamera(1);
	}
	
	/**
	 * Always reopens the back camera rather than cameraId, so a switched camera reverts to the
	 * back one on each surface change.
	 */
	public void restartCamera() {
		try {
			if (isInEditMode())
				return;
			
			releaseCamera();
			
			if(surfaceReady) {
				camera = Camera.open(backCameraId);
				cameraId = backCameraId;
				setDefaultParams(camera);
				if(previewing) {
					startPreview();
				}
			}
		} catch (Exception e) {
			Log.e("Camera", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * If no camera is open, restartCamera is tried, which needs surfaceReady. It then records the
	 * format, starts the worker when none exists, starts the preview and queues the buffer. It
	 * does nothing while formatChanged is false or no camera could be opened.
	 */
	public void startPreview() {
		if (isInEditMode())
			return;
		
		if(camera == null) {
			restartCamera();
		}
		
		if (camera != null && formatChanged) {
			previewing = true;
			Parameters parameters = camera.getParameters();
			if (parameters != null)
				previewFormat = parameters.getPreviewFormat();
			else
				previewFormat = 0;
			
			if(previewThread == null) {
				previewThread = new Thread(previewTask);
               	previewThread.start();
			}

			camera.startPreview();
			camera.addCallbackBuffer(previewBuffer);
		}
	}

	/**
	 * Clearing previewing first means a later restartCamera reopens the camera without resuming
	 * the preview.
	 */
	public void stopPreview() {
		previewing = false;
		closeCamera();
	}
	
	public void closeCamera() {
		if (isInEditMode())
			return;
		releaseCamera();
	}

	/**
	 * Steps clockwise by 90 degrees, with 270 wrapping to 0, and saves the angle. Values outside
	 * these four are saved unchanged, and the result is always true.
	 */
	public boolean rotateDisplay() {
		switch (rotation) {
			case 0:
				rotation = 90;
				break;
			case 90:
				rotation = 180;
				break;
			case 180:
				rotation = 270;
				break;
			case 270:
				rotation = 0;
				break;
		}
		AppConfig.setDisplayAngle(rotation);
        return true;
	}
	
	/**
	 * Shows the toast and requests focus only while previewing, and exceptions are swallowed. The
	 * result goes to onAutoFocus, which ignores it.
	 */
	public void triggerAutoFocus() {
		try {
			if(previewing) {
				// show the autofocus message in a Toast
				String message = context.getResources().getString(R.string.autofocus);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		        if(camera != null)
		        	camera.autoFocus(this);
			}
		} catch (Exception e) {
		}
	}
	
	public Size getBufferSize() {
		return previewSize;
	}
	
	public int getSensibility() {
		return sensibility;
	}
	
	public Surface getSurface() {
		return surface;
	}

	public void onAutoFocus(boolean success, Camera camera) {}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (isInEditMode())
			return;
		
		// Children are placed on every layout, so a preview size chosen later is applied even
		// when the view's own bounds are unchanged.
		if(getChildCount() > 0) {
			View child = getChildAt(0);
			
			final int w = right - left;
	        final int h = bottom - top;

			int previewWidth = w;
	        int previewHeight = h;
	        if (previewSize != null) {
	        	previewWidth = previewSize.width;
	        	previewHeight = previewSize.height;
	        }

	        // Center the child SurfaceView within the parent.
	        if (w * previewHeight > h * previewWidth) {
	            final int scaledChildWidth = previewWidth * h / previewHeight;
	            child.layout((w - scaledChildWidth) / 2, 0, (w + scaledChildWidth) / 2, h);
	        } else {
	            final int scaledChildHeight = previewHeight * w / previewWidth;
	            child.layout(0, (h - scaledChildHeight) / 2, w, (h + scaledChildHeight) / 2);
	        }
		}
	}
	
	/**
	 * Counts delivered frames; the frame data isn't read here.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isInEditMode())
			return;
		
		frameCount++;
	}
	
	public void setOnSurfaceReadyListener(CanvasGestureListener listener) {
		surfaceReadyListener = listener;
	}
	public void setSensibility(int sensibility) {
		this.sensibility = sensibility;
	}

	/**
	 * Each surface change reopens the camera from scratch against the current holder.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (isInEditMode())
			return;
		
		Log.i("Camera", "SurfaceChanged");
		restartCamera();
	}
	public void surfaceCreated(SurfaceHolder holder) {
		if (isInEditMode())
			return;
		
		try {
			if (camera != null)
				camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
		}

		surfaceReady = true;
	}
	/**
	 * Stops the preview but leaves the camera open; stopPreview, closeCamera or the next
	 * restartCamera releases it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (isInEditMode())
			return;
		
		if (camera != null)
			camera.stopPreview();
	}

}
