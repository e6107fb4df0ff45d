/*
 * Drives the student-profile screen: the constructor fills the views from the studentinfo and
 * classinfo preferences and wires the avatar image and the upload button to showPhotoDialog. The
 * avatar path runs from the photo dialog to a camera or gallery activity, back through
 * onActivityResult, optionally through a 250 by 250 crop, and ends in uploadHeadPic. Along the
 * way, imagePath, the bitmap field and the static PhotoUtils.photoFile carry the image between
 * steps. Name and sex edits also come back through onActivityResult, which writes them into the
 * text views and then calls updateStudentInfo to post the profile. This class is not an Activity,
 * so the hosting activity must pass its activity results to onActivityResult for any of this to
 * complete.
 */
package cn.meltania.gyy.pv.view.parent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.xmpp.FileDownloader;

import com.personal.view.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudentInfoHolder {
	
	Activity 	activity 	= null;
	
	private TextView			numText			= null;
	public TextView				nameText		= null;
	public TextView				sexText			= null;
	public TextView				birthText		= null;
	private TextView			schoolText		= null;
	private TextView			classText		= null;
	RoundedImageView 			headImage 		= null;
	private Button 				uploadButton	= null;
	
	/**
	 * Built on the first showPhotoDialog call and reused; dismissPhotoDialog nulls it so that the
	 * next call builds a new one.
	 */
	private Dialog 				pickDialog 		= null;
	/**
	 * Holds the last decoded camera or gallery image for the size check in onActivityResult.
	 */
	Bitmap 						bitmap;
	
	/**
	 * Request codes matched in onActivityResult; 1 to 3 cover the avatar flow, and 4 and 5 cover
	 * the name and sex editors.
	 */
	public final int	REQUEST_PICK 	= 1;
	public final int	REQUEST_CAMERA 	= 2;
	public final int	REQUEST_CROP 	= 3;	
	
	public final int	REQUEST_NAME 	= 4;
	public final int	REQUEST_SEX 	= 5;	
    public final int    REQUEST_EXTRA 	= 6;	
	
    /**
     * Path of the image that uploadHeadPic sends; the camera, gallery and crop branches set it
     * before upload.
     */
    private String 				imagePath	 	= "";
    MediaScannerConnection		scannerConnection = null;
    private InfoCallback		photoCallback	= null;
    
	/*************************************************************************/
	public StudentInfoHolder(Activity activity) {
		this.activity = activity;
		
		this.photoCallback = new DefaultPhotoCallback(this);
		
		initViews();
		
	}
	
	/**
	 * Inserts a JPEG row with metadata into the external MediaStore images, then writes the bytes
	 * through the returned URI; any exception in either step is logged and returns null. dirPath
	 * and the joined filePath only feed the log message. TITLE is the file name without .jpg, so
	 * 123.jpg gets the title 123.
	 */
	private Uri saveImageToMediaStore(String dirPath, String fileName, byte[] photoData){ 
		Uri uri = null; 
		String filePath = dirPath + "/" + fileName;
		try {
			ContentValues values = new ContentValues(); 
			values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().getTime());
			values.put(MediaStore.Images.Media.ORIENTATION, "0");  
			values.put(MediaStore.Images.Media.TITLE,fileName.replace(".jpg",""));  
			values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);  
			values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
			values.put(MediaStore.Images.Media.SIZE, photoData.length);  
			uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			
			// 存储图片到相册 
			OutputStream outStream = activity.getContentResolver().openOutputStream(uri);
			try {
				outStream.write(photoData);
			} finally {
				outStream.close();
			}
		} catch (Exception e) { 
			Log.e("insertMediaStore:", "Failed to save the Bitmap file. FilePath:" + filePath);
			return null; 
		}
		return uri; // 该uri可以用来记录该存储图片数据的实际存储位置 
	}

	/**
	 * Launches the system crop action for a square crop scaled to a 250 by 250 JPEG; return-data
	 * asks for the cropped bitmap in the result intent, which the REQUEST_CROP branch reads from
	 * the data extra.
	 */
	private void startCrop(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
	
	/**
     * @description 提交学生信息
     */
    final void updateStudentInfo() {
        // Reads the values currently displayed, so callers must set the new name or sex text
        // first. Sex is sent as 1 for 男 and 0 for anything else, the reverse of the mapping in
        // initViews.
        String name = this.nameText.getText().toString();
        String sex = "男".equals(this.sexText.getText().toString()) ? "1" : "0";
        String birth = this.birthText.getText().toString();
        
        String studentId = PrefsManager.getInstance().getString(this.activity, "studentid");
        
        JSONObject classInfo = PrefsManager.getInstance().getJsonObject(activity, "classinfo");
        String shoId = JsonHelper.getString(classInfo, "shoId");
        String gradeId = JsonHelper.getString(classInfo, "gradeId");
        String classesId = JsonHelper.getString(classInfo, "classesId");
        
        
        
        // Each check returns after its toast, so no request is sent unless the name and all three
        // class ids are present; birth is sent without a check.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast(activity, "学生姓名必须填写");
            return;
        }

        if (StringUtils.isEmpty(shoId)) {
            ToastUtils.showToast(activity, "未获取到您选择的学校");
            return;
        }

        if (StringUtils.isEmpty(gradeId)) {
            ToastUtils.showToast(activity, "未获取到您选择的年级");
            return;
        }

        if (StringUtils.isEmpty(classesId)) {
            ToastUtils.showToast(activity, "未获取到您选择的班级");
            return;
        }
        
        Map<String, String> params = new HashMap<String, String>();
		params.put("stuname", name);
        params.put("shoid", shoId);
        params.put("classesid", classesId);
        params.put("gradeid", gradeId);
        params.put("birthdate", birth);
        params.put("sex", sex);
        params.put("stuid", studentId);
        
        String token = PrefsManager.getInstance().getString(activity, "token");
        RequestHelper.REQUEST_OBJ.postWithToken(
        		"https://admin.campus-service.example/ws/json/errInfo/editStuInfo",
				token,
				params,
				new StudentInfoCallback(this, name, sex, birth));
        
    }
	
	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column; when the query
	 * gives no cursor, the URI's own path is used if that file exists. Every not-found case shows
	 * a centered toast and returns an empty string, including a DATA value of null or the text
	 * null.
	 */
	public String getImagePath(Uri uri) {

        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        String path="";
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column or an empty cursor yields null, which the next check turns into the
            // not-found result.
            path = (index >= 0 && cursor.moveToFirst()) ? cursor.getString(index) : null;
            cursor.close();
            if(path== null||path.equals("null")){
                Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return "";
            }
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return "";
            }
            path = file.getAbsolutePath();
        }
        return path;
    }
	
	
	/**
	 * @description 初始化UI
	 */
	public void initViews(){
		// The constructor runs this, and all other methods rely on the views it looks up.
		this.headImage = (RoundedImageView) activity.findViewById(R.id.iv_stu_head);
		this.numText = (TextView) activity.findViewById(R.id.tvStuNum);
		this.nameText = (TextView) activity.findViewById(R.id.tv_stu_name);
		this.sexText = (TextView) activity.findViewById(R.id.tv_stu_sex);
		this.birthText = (TextView) activity.findViewById(R.id.tv_stu_birth);
		this.schoolText = (TextView) activity.findViewById(R.id.tv_stu_school);
		this.classText = (TextView) activity.findViewById(R.id.tv_stu_class);
		this.uploadButton = (Button) activity.findViewById(R.id.btnHeadUpload);
		
		JSONObject stuInfo = PrefsManager.getInstance().getJsonObject(activity, "studentinfo");
		JSONObject classInfo = PrefsManager.getInstance().getJsonObject(activity, "classinfo");
		
		this.numText.setText(JsonHelper.getString(stuInfo, "uniqueId"));
		this.nameText.setText(JsonHelper.getString(stuInfo, "name"));
		
		// A stored sex of 1 displays as 男 and any other value displays as 女.
		String sex = "1".equals(JsonHelper.getString(stuInfo, "sex")) ? "男" : "女";
		this.sexText.setText(sex);
		
		// Only the text before the first space is shown, so yyyy-MM-dd HH:mm:ss displays as
		// yyyy-MM-dd.
		String birth = JsonHelper.getString(stuInfo, "birthday").split(" ")[0];
		this.birthText.setText(birth);
		this.schoolText.setText(JsonHelper.getString(classInfo, "schoolName"));
		this.classText.setText(JsonHelper.getString(classInfo, "className"));
		
		/**
		 * 添加监听器
		 */
		AvatarClickListener avatarListener = new AvatarClickListener(this);
		// One listener instance serves both the image and the button, so either one opens the same
		// photo dialog.
		this.headImage.setOnClickListener(avatarListener);
		this.uploadButton.setOnClickListener(avatarListener);
		
		this.birthText.addTextChangedListener(new BirthTextWatcher(this));
		
		String portalUrl = PrefsManager.getInstance().getString(activity, "parent_head");
        if (StringUtils.isEmpty(portalUrl)) {
            portalUrl = "drawable://" + R.drawable.set_jiazhang_b;
        }
        
        ImageLoader2.displayImage(portalUrl, headImage, ImageLoader2.buildOptions(R.drawable.set_jiazhang_b));

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera branch reads PhotoUtils.photoFile rather than the intent, so a null intent
		// alone does not stop processing while a camera file is pending.
		if (data == null && PhotoUtils.photoFile == null) {
            return;
        }

        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (PhotoUtils.photoFile != null) {
                	this.imagePath = PhotoUtils.photoFile.toString();
                	uri = Uri.fromFile(PhotoUtils.photoFile);
                	try {
						bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
                	// Images at most 250 pixels on both sides upload as they are; anything larger,
                	// or a bitmap that failed to decode, goes to the crop first. For example, 200
                	// by 180 uploads directly and 300 by 200 is cropped.
                	if (bitmap != null && bitmap.getHeight() <= 250 && bitmap.getWidth() <= 250){
            			uploadHeadPic();
                	}else
    					startCrop(uri);
                } else {
                    return;
                }
            }else{
            	// A cancelled or failed capture deletes the pending camera file and clears the
            	// static reference, so a later result does not reuse it.
            	if(PhotoUtils.photoFile != null){
            		PhotoUtils.deleteRecursively(PhotoUtils.photoFile);
            		PhotoUtils.photoFile = null;
            	}
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null){
            	Uri originalUri = data.getData();
		        if(originalUri != null){
		        	// The gallery URI is turned into a file path and then a file URI, so it is
		        	// decoded, size-checked and cropped the same way as a camera photo.
		        	this.imagePath = getImagePath(originalUri);
		        	uri = Uri.fromFile(new File(imagePath));
		        	
		        	try {
						bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
		        	
		        	if (bitmap != null && bitmap.getHeight() <= 250 && bitmap.getWidth() <= 250){
            			uploadHeadPic();
		        	}else
		        		startCrop(uri);
		        }
            } else {
                return;
            }
        }else if (requestCode == REQUEST_CROP){
        	if (resultCode == Activity.RESULT_OK && data != null) {
    			// This local bitmap is the cropped image from startCrop's return-data extra, and
    			// it hides the field of the same name.
    			Bitmap bitmap = data.getParcelableExtra("data");
    			if (bitmap == null) {
    				ToastUtils.showToast(activity, "获取图片失败");
    				return;
    			}
    			FileOutputStream fos = null;
    			// The millisecond file name is built once and reused for the write, the read-back
    			// and imagePath, so all three point at the same file.
    			String fileName = System.currentTimeMillis() + ".jpg";
    			try {
    				fos = new FileOutputStream(new File(PhotoUtils.ensureCompressDir(), fileName));
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			}finally{
    				if (fos != null) {
    					try {
    						fos.flush();
    						fos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    			// Reads the saved JPEG back into memory and registers it with MediaStore; if
    			// anything here throws, the bitmap is inserted with insertImage instead.
    			try {
					File file = new File(PhotoUtils.ensureCompressDir().getPath() 
					+ File.separator + fileName);
					FileInputStream fis = new FileInputStream(file);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int n;
					try {
						while ((n = fis.read(b)) != -1) {
		                    bos.write(b, 0, n);
		                }
					} finally {
						fis.close();
					}
	                bos.close();
	                byte[] photoData = bos.toByteArray();
					uri = saveImageToMediaStore(PhotoUtils.ensureCompressDir().getPath(), fileName, photoData);
    			} catch (Exception e) {
    				String insertImage = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
	            	uri = Uri.parse(insertImage);
				}
		        
	            // imagePath always points at the compress-directory file, whichever insert path
	            // produced the URI; the URI only decides between the failure toast and the upload.
	            imagePath = PhotoUtils.ensureCompressDir().getPath() 
	    					+ File.separator + fileName;
				if(uri == null){
					ToastUtils.showToast(activity, "获取图片失败");
				}else{
		        	uploadHeadPic();
				}
    		}
        }else if(requestCode==REQUEST_NAME){
        	if (resultCode == Activity.RESULT_OK) {
        		// nameText is set before updateStudentInfo because that method reads the name from
        		// the view.
        		String value = data.getStringExtra("value");
            	this.nameText.setText(value);
            	updateStudentInfo();
			}
        	
        }else if(requestCode==REQUEST_SEX){
        	if (resultCode == Activity.RESULT_OK) {
        		String response = data.getStringExtra("value");
        		// The sex editor returns JSON whose name field is the display text; only a
        		// non-null parsed object updates the view and posts, and otherwise nothing
        		// changes.
        		JSONObject json = JsonHelper.parseJsonObjectOrDefault(response, (JSONObject)null);
        		if(json != null){
        			String sex = JsonHelper.getString(json, "name");
        			this.sexText.setText(sex);
        			updateStudentInfo();
        		}
			}
        }
	}
	
	
	/**
	 * Shows the progress dialog, then uploads the compressed copy of imagePath, falling back to
	 * imagePath itself when no file exists at the returned path. The encoded file and the stored
	 * student id form the request, which is sent with the stored token to a ParentHeadCallback
	 * holding this holder.
	 */
	public void uploadHeadPic() {
        DialogUtils.showProgress(this.activity, "头像上传中...");
		String filePath = PhotoUtils.compressPhoto(imagePath);
        File file = new File(filePath);
        if (!file.exists()) {
            filePath = imagePath;
        }
		String picStr = FileDownloader.encodeFile(filePath);
		
		String studentId = PrefsManager.getInstance().getString(this.activity, "studentid");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("picStr", picStr);
		params.put("stuId", studentId);
		
		String token = PrefsManager.getInstance().getString(this.activity, "token");
		RequestHelper.REQUEST_OBJ.postWithToken(
				"https://admin.campus-service.example/ws/json/user/uploadHeaderPic", 
				token,
				params, 
				new ParentHeadCallback(this));
		
	}
	
	/**
	 * 显示头像选择器
	 */
	public void showPhotoDialog(){
		// The first call builds the bottom-aligned, full-width dialog with its layout and three
		// button listeners; later calls only show the existing one.
		if(pickDialog == null){
			pickDialog = new Dialog(activity, R.style.dialog);	
			pickDialog.setOnKeyListener(new DialogBackKeyListener(this));
			
			pickDialog.setCanceledOnTouchOutside(true);
			pickDialog.show();
			
			Window window = pickDialog.getWindow();
			window.setContentView(R.layout.add_photo_dialog);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			
			/**
			 * 加载监听器
			 */
			window.findViewById(R.id.btn_cancle).setOnClickListener(
					new ReloadClickListener(this));
			window.findViewById(R.id.btn_take_photo).setOnClickListener(
					new ClearAndReloadClickListener(this));
			window.findViewById(R.id.btn_pick_photo).setOnClickListener(
					new RefreshAndUpdateClickListener(this));

			Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高 
			WindowManager.LayoutParams p = pickDialog.getWindow().getAttributes();  //获取对话框当前的参数值 
			// Stretches the dialog to the full display width; this runs after show, once the
			// window exists.
			p.width = d.getWidth(); //宽度设置为屏幕宽度
			window.setAttributes(p);     //设置生效
		}else{
			pickDialog.show();
		}
	}
	
	/**
	 * Clearing the reference makes the next showPhotoDialog rebuild the dialog and its listeners.
	 */
	public void dismissPhotoDialog(){
		if(pickDialog != null){
			pickDialog.dismiss();
			pickDialog = null;
		}
	}
	
	/**
	 * The result arrives in onActivityResult under REQUEST_PICK, where the chosen URI is resolved
	 * to a path and size-checked.
	 */
	public void pickFromGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK);   
	}
}
