/*
 * Records a video with the back camera and uploads it with a chosen theme and tag. The camera
 * previews on a SurfaceView until the start button frees it and MovieRecorderUtil records to a new
 * file, while the activity, acting as its own Runnable, updates an elapsed-time label until three
 * minutes pass. Uploading makes a JPEG of the first frame and sends both files from a worker
 * thread. It then passes the returned URLs through the handler to upload(), which posts the
 * metadata. The handler's numeric codes are the shared channel from background work back to the UI
 * thread.
 */
package com.torsarex.shakefun.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.FileUtil;
import com.torsarex.shakefun.tools.MovieRecorderUtil;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.tools.UploadFile;
import com.torsarex.shakefun.utils.CommonUtil;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.MediaUtil;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IShootActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback,MediaRecorder.OnInfoListener,Runnable {

	/**
	 * Recording phases kept in the state field: STOP at start, RUNNING once recording begins,
	 * PAUSE after the button stops it. Only the stop branch of onClick reads the state, to decide
	 * whether timer callbacks are pending.
	 */
	private static int STATE_STOP = 0;
	private static int STATE_RUNNING = 1;
	private static int STATE_PAUSE = 2;

	private MovieRecorderUtil mRecorderUtil;

	private Button uploadBtn;
	private SurfaceView surfaceView;
	private ImageButton selectBtn;
	private Button startBtn;
	private ImageView closeImageView;
	private TextView timeTextView;

	private TextView markText;
	private String markString;
	private PopupWindow popupWindow;
	private ListViewAdapter adapter;
	private EditText themeText;
	private String themeString;
	private File outFile;
	private UploadFile uploadFile;
	private String videoUploadUrl;
	private String imageUploadUrl;
	private ShootInfo mShootInfo;

	private SurfaceHolder surfaceHolder;
	private Camera camera;

	/**
	 * Elapsed recording time in milliseconds, recomputed by run() from startTime.
	 */
	private long time=0;
	private int state=STATE_STOP;
	private long startTime;
	/**
	 * Entries of the tag popup; tapping one copies it into markText.
	 */
	private String[] themeStr = { "女神", "男神", "吃货", "数码", "萌宠","时尚", "其他" };
	/**
	 * Created on the UI thread, so every case runs there. Code 1 carries both file URLs from the
	 * upload thread and starts the metadata post. Code 2 reports failure, 3 reports success, and 4
	 * comes from the timer at the three-minute limit. Any other code only closes the progress
	 * dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				videoUploadUrl = msg.getData().getString("videoUrl");
				imageUploadUrl = msg.getData().getString("imageUrl");
				upload(videoUploadUrl, imageUploadUrl);
				break;
			case 2:
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(IShootActivity.this, "视频上传失败");
				break;
			case 3:
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(IShootActivity.this, "视频上传成功");
				break;
				case 4:
				ToastUtil.showToast(IShootActivity.this, "视频录制已达最大时长");
				mRecorderUtil.stopRecording();
				startBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_start));
				break;
			case 9999:
			default:
				DialogUtils.closeProgressDialog();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_ishoot_lowsdk);
		timeTextView= (TextView) findViewById(R.id.recoder_time_tv);
		surfaceView = (SurfaceView) findViewById(R.id.ishoot_surfaceView);
		selectBtn = (ImageButton) findViewById(R.id.recoder_mark_select_ib);
		startBtn = (Button) findViewById(R.id.recoder_start_btn);
		uploadBtn = (Button) findViewById(R.id.record_upload_bt);
		markText = (TextView) findViewById(R.id.recoder_mark_et);
		themeText = (EditText) findViewById(R.id.recoder_theme_et);
		closeImageView = (ImageView) findViewById(R.id.ishoot_close_iv);

		closeImageView.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(surfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mRecorderUtil = new MovieRecorderUtil();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ishoot_close_iv:
			this.finish();
			break;
		case R.id.recoder_start_btn:
			// The preview camera is released first, so this activity no longer holds it when the
			// recorder starts on the same surface.
			if(!mRecorderUtil.isRecording){
			if(camera!=null){
				camera.stopPreview();
				camera.release();
				camera=null;
			}
			time=0;
			// With time reset to 0 this equals now; run() subtracts startTime from the current
			// time to get the elapsed milliseconds.
			startTime=new Date().getTime()-time;
			// Starts the timer loop in run(), which reschedules itself.
			handler.post(this);
			state=STATE_RUNNING;
			Log.i("打印存储路径：", FileUtil.VEDIO_DIR);
			File f=new File(FileUtil.VEDIO_DIR);
			if(!f.exists()){
			FileUtil.createDir();
			}
			// An empty file is created ahead of recording; if creation fails, the error is only
			// printed and recording is still attempted on that path.
			String path= FileUtil.getMediaFileName(FileUtil.VEDIO_DIR);
		    outFile=new File(path);
		    if (!outFile.exists())
	            try {
	            	outFile.createNewFile();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
			mRecorderUtil.startRecording(surfaceView,path);
			startBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_stop));
			}else {
				// Stopping leaves outFile set so the upload button can send it; timer callbacks
				// are removed only while the state is RUNNING.
				if(state==STATE_RUNNING){
					handler.removeCallbacks(this);
				}
				state=STATE_PAUSE;
				mRecorderUtil.stopRecording();
				startBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_start));
			}
			break;
		case R.id.recoder_mark_select_ib:
			ListView listView = new ListView(this);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundColor(0xa0181818);
			adapter = new ListViewAdapter();
			listView.setAdapter(adapter);
			// The popup is as wide as the tag field and focusable. Its transparent background lets
			// a touch outside close it.
			popupWindow = new PopupWindow(listView, markText.getWidth(),
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAsDropDown(markText, 0, 5);
			break;
		case R.id.record_upload_bt:
			// Only the last recorded file is uploaded; the thumbnail is written under the name
			// up.jpg.
			if (outFile != null && outFile.exists()) {
				Log.i("视频的名字：",outFile.getName());
				upLoadVideo(outFile.getName(), "up.jpg");
			}else {
				ToastUtil.showToast(this, "请先录制视频");
			}
			break;
		}

	}

	private void upLoadVideo(final String videoName, final String imageName) {

		// Checks run in order (login, theme, then tag), and each failure returns before the
		// progress dialog appears.
		if (!ShakefunApp.getInst().isUserLoginState()) {
			ToastUtil.showToast(this, R.string.login_first);
			return;
		}
		themeString = themeText.getText().toString().trim();
		markString = markText.getText().toString().trim();
		if (TextUtils.isEmpty(themeString)) {
			CommonUtil.custoast(this, getString(R.string.input_theme));
			return;
		}

		if (TextUtils.isEmpty(markString)) {
			CommonUtil.custoast(this, getString(R.string.input_mark));
			return;
		}

		DialogUtils.showProgressDialog(this, "正在上传中...");
		// The first frame is pulled on the UI thread and written as a JPEG at quality 90,
		// replacing any earlier file. Any exception while writing is only printed, and the upload
		// still starts.
		Bitmap bitmap = MediaUtil.getVideoFirstFrame(IShootActivity.this,
				Uri.fromFile(outFile.getAbsoluteFile()));
		File file = new File(Environment.getExternalStorageDirectory(), imageName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("IShootActivity", "文件名：" + file.getAbsolutePath());
		// Sends the video and then the image, one after the other, on a worker thread. Both
		// replies must carry success equal to "true", ignoring case. Their URL keys differ
		// ("video_url" and "imageurl"). A reply that is not valid JSON or lacks a key sends code
		// 2.
		new Thread() {

			@Override
			public void run() {
				String videoReply = UploadFile.uploadFile("http://app.videoshare.example/videoUpload",
						outFile.getAbsolutePath(), "wk.mp4");
				String imageReply = UploadFile.uploadFile("http://app.videoshare.example/imageupload",
						file.getAbsolutePath(), "upload.jpg");
				JSONObject videoJson, imageJson;
				try {
					videoJson = new JSONObject(videoReply);
					imageJson = new JSONObject(imageReply);
					String videoSuccess = videoJson.getString("success");
					String videoUrl = videoJson.getString("video_url");
					String imageSuccess = imageJson.getString("success");
					String imageUrl = imageJson.getString("imageurl");
					if ("true".equalsIgnoreCase(videoSuccess)
							&& "true".equalsIgnoreCase(imageSuccess)) {
						Message message = Message.obtain();
						message.what = 1;
						message.getData().putString("videoUrl", videoUrl);
						message.getData().putString("imageUrl", imageUrl);
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * Runs on the UI thread from handler code 1. It posts the user's id, name and token with the
	 * theme, tag and both URLs. Each callback closes the progress dialog. A status of 200 parses
	 * the first datum into mShootInfo and sends code 3; any other status or a parse error sends
	 * code 2.
	 */
	private void upload(String videoUrl, String imageUrl) {
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {
			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(IShootActivity.this, "服务器异常");
			}

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					Log.i("IShootActivity", "视频上传返回参数： " + infos);
					JSONObject object;
					try {
						object = new JSONObject(infos);
						mShootInfo = new ShootInfo(object);
						handler.sendEmptyMessage(3);
					} catch (Exception e) {
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(2);
					ToastUtil.showToast(IShootActivity.this,
							"code:"+status.getCode()+" Msg:"+status.getMsg());
				}
			}

		});
		ShakefunApp.getInst().getCityName();
		UserInfo mUserInfo = ShakefunApp.getInst().getUserInfo();
		engine.getData("http://app.videoshare.example/ivideoInfo!request.action",
				ParamsUtils.getIShootUploadParam(mUserInfo.getId(),
						mUserInfo.getName(), themeString, markString, videoUploadUrl, imageUploadUrl,mUserInfo.getToken()), Request.Method.POST);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // Opens the first back-facing camera found by FindBackCamera. If the preview display
		 // cannot be set, the camera is released and left null, so surfaceChanged does not start a
		 // preview.
		 if (camera == null) {
			 int CammeraIndex = FindBackCamera();
				camera = Camera.open(CammeraIndex);
	            try {
	                camera.setPreviewDisplay(surfaceHolder);
	            } catch (IOException e) {
	                e.printStackTrace();
	                camera.release();
	                camera = null;
	            }	            
	        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera != null) {
			// Preview restarts on every surface change while a camera is held.
			camera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 // Frees the camera whenever the surface goes away, so surfaceCreated opens it again on
		 // return.
		 if (null != camera) {
			 camera.stopPreview();
	            camera.release();
	            camera = null;	           	          
	        }		
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
			ToastUtil.showToast(this, "视频录制已达最大时长");
			break;

		default:
			break;
		}

	}
	
    /**
     * Stops the timer loop before releasing the recorder, then sets result code 10086 for the
     * caller.
     */
    protected void onDestroy() {
		handler.removeCallbacks(this);
		if (mRecorderUtil != null) {
			mRecorderUtil.release();
		}
		setResult(10086);
		super.onDestroy();
	}

	@Override
	public void run() {
		// At or past 180000 ms the loop stops rescheduling and asks the handler to stop recording.
		// For example, 180002 ms shows "03:00:00" and sends code 4; otherwise it runs again after
		// 5 ms.
		time=new Date().getTime()-startTime;
		if(time>=1000*60*3){
			handler.sendEmptyMessage(4);
			timeTextView.setText(getFormatTime(time));
		}else
		{
			timeTextView.setText(getFormatTime(time));
			handler.postDelayed(this, 5);
		}
	}
 /**
  * Formats milliseconds as minutes:seconds:hundredths. Each part gets "00" in front and is cut to
  * its last two characters. For example, 83456 gives 456/10=45, 83%60=23 and minute 1, so
  * "01:23:45"; a minute count of 100 would show as "00".
  */
 private String getFormatTime(long time){
	 String millisecondFormat;
	 String secondFormat;
	 String minuteFormat;
	 long millisecond=time%1000;
	 long second=time/1000%60;
	 long minute=time/1000/60;
	 millisecondFormat=("00"+millisecond/10).substring(("00"+millisecond/10).length()-2);
	 secondFormat=("00"+second).substring(("00"+second).length()-2);
     minuteFormat=("00"+minute).substring(("00"+minute).length()-2);
	 return minuteFormat+":"+secondFormat+":"+millisecondFormat;
	 
 }

    /**
     * Returns the index of the first front-facing camera, or -1 if none exists.
     */
    private int FindFrontCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }

        return -1;
    }

    /**
     * Returns the index of the first back-facing camera, or -1 if none exists; surfaceCreated
     * passes the result straight to Camera.open.
     */
    private int FindBackCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return camIdx;
            }
        }

        return -1;
    }

	/**
	 * ListView的Adapter
	 * 
	 */
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * One row per entry of themeStr.
		 */
		@Override
		public int getCount() {
			return themeStr.length;
		}

		@Override
		public Object getItem(int position) {
			return themeStr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call without reusing convertView. A tap writes the entry
		 * into markText and dismisses the popup most recently opened by onClick.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.item_theme_select_layout, null);
			TextView themeTextView = (TextView) view
					.findViewById(R.id.ishoot_theme_tv);
			themeTextView.setText(themeStr[position]);
			themeTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markText.setText(themeStr[position]);
					popupWindow.dismiss();
				}
			});
			return view;
		}

	}


	
}
