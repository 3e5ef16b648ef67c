package com.galvovex.petroleummews.common;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;
import com.galvovex.mobile.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that upload photos to an upload endpoint and then post form data that carries the
 * returned file URLs.
 */
public class ReaderHelper {
    
    /**
     * 报料调用接口（客户端压缩后上传）
     * @return
     */
    public static boolean subBLInfo3(String currentSiteRoot,String uploadUrl,ArrayList<NameValuePair> params,ArrayList<String> fileURLS,ArrayList<String> fileNames,String kmsUser,String kmsPass,String actionUrl) {
        boolean result = false;
        Map resultMap = new HashMap<String, String>();
        // A null actionUrl posts to currentSiteRoot + "informInfo". actionUrl is appended with no
        // separator, so currentSiteRoot must end with one.
        if(actionUrl == null){
        	actionUrl = "informInfo";
        }
        // With empty params nothing is uploaded or posted, and the method returns false.
        if(!params.isEmpty()){
	        
	        ArrayList<HashMap<String, String>> jasonObjList  =null;
	        
	        HttpUtils httpUtils = new HttpUtils();
	        if(fileURLS!=null&&fileURLS.size()>0){
	            //压缩后再上传，返回值为图片上传后返回的链接
	        	jasonObjList= postBLOthers3Resize(uploadUrl, fileURLS,fileNames, kmsUser, kmsPass, 1024);
                //图片上传失败就不提交报料
                if(jasonObjList==null){
                	resultMap.put("success", "false");
                }else{
                	if(params!=null){
                		//已有图片的话，参数值是图片的地址
            			for (int i = 0; i < jasonObjList.size(); i++) {
            				String url=jasonObjList.get(i).get("url").toString();
            				NameValuePair nvp = new BasicNameValuePair("attachmentURLS", url);  
            				params.add(nvp);  
            			}
			        	resultMap=httpUtils.httpPostForm(currentSiteRoot + actionUrl, params);
			        }else{
			        	resultMap.put("success", "false");
			        }
                }
	        }else{
	        	if(params!=null){
			        //在提交参数
			        resultMap=httpUtils.httpPostForm(currentSiteRoot + actionUrl, params);
			    }else{
			    	resultMap.put("success", "false");
			    }
	        }
        }
        // Only the exact string "true" under "success" counts as success. An empty map, or one
        // missing the key, returns false.
        if(resultMap.size()>0 && resultMap.containsKey("success")&&"true".equals(resultMap.get("success"))){
    	   result = true;
        }
        return result;
    }
    
    
    
    /**
     * 用户修改信息，图片客户端压缩后上传
     * @param fileNames 
     * @param fileURLS 
     * @return
     */
    public static HashMap<String, String> subModifyUserInfo(String currentSiteRoot,String uploadUrl,ArrayList<NameValuePair> params,ArrayList<String> fileURLS,ArrayList<String> fileNames,String kmsUser) {
    	HashMap resultMap = new HashMap<String, String>();
        // With empty params no request is made and an empty map is returned.
        if(!params.isEmpty()){
	        
	        ArrayList<HashMap<String, String>> jasonObjList  =null;
	        
	        HttpUtils httpUtils = new HttpUtils();
	        if(fileURLS!=null&&fileURLS.size()>0){
	            //压缩后再上传，返回值为图片上传后返回的链接
	        	jasonObjList= postModifyUserPhoto(uploadUrl, fileURLS,fileNames, kmsUser, 1024);
                //用户的照片上传失败就不修改用户信息
                if(jasonObjList==null){
                	resultMap.put("success", "false");
                }else{
                	if(params!=null){
                		//已有图片的话，参数值是图片的地址
            			for (int i = 0; i < jasonObjList.size(); i++) {
            				String url=jasonObjList.get(i).get("url").toString();
            				NameValuePair nvp = new BasicNameValuePair("newuserFace", url);  
            				params.add(nvp);  
            			}
			        	// The result map from the server is returned unchanged, so callers read
			        	// "success" themselves.
			        	resultMap=httpUtils.httpPostForm(currentSiteRoot + "modify", params);
			        }else{
			        	resultMap.put("success", "false");
			        }
                }
	        }else{
	        	if(params!=null){
	        		//如果没有图片，参数值直接用“”即可。
	        		NameValuePair nvp = new BasicNameValuePair("newuserFace", "");  
				    params.add(nvp); 
			        //在提交参数
			        resultMap=httpUtils.httpPostForm(currentSiteRoot + "modify", params);
			    }else{
			    	resultMap.put("success", "false");
			    }
	        }
        }
        
        return resultMap;
    }
    
    
    /**
     * Uploads one file from filePath as it is, without scaling. The bitmap parameter is not read
     * here.
     */
    public static ArrayList<HashMap<String, String>> postBLOthers2(String uploadUrl,String filePath,Bitmap bitmap, String kmsPass, String kmsUser) {
        ArrayList<HashMap<String,String>> jasonObjList=new ArrayList<HashMap<String,String>>();
        try {
        	HttpUtils httpUtils = new HttpUtils();
        	File file = new File(filePath);
        	HashMap obj = httpUtils.httpPostData2(uploadUrl, "upload",kmsUser, file, kmsPass);
        	// Any reply other than "success" equal to "true" gives null. On success each element
        	// of "fileList" becomes one string map.
        	if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
        		  JSONArray arr = (JSONArray) obj.get("fileList");
        		  int count = arr.length();
        		  for (int i = 0; i < count; i++) {
        			  HashMap<String,String> hashMap =new HashMap<String, String>();
        			  JSONObject json = new JSONObject(arr.get(i).toString());
        			  Iterator<String> keys = json.keys();
        			  while(keys.hasNext()){
        				  String key = keys.next().toString();
        				  // Every field is stored with optString, so numbers and booleans come
        				  // back as their string form.
        				  String value = json.optString(key, "").toString();
        				  hashMap.put(key, value);
        			  }
        			  jasonObjList.add(hashMap);
        		  }
        	}else{
        		// A null return means the server rejected the upload. An empty list means it
        		// accepted the upload but listed no files.
        		jasonObjList=null;
        	}
        }catch(Exception e){
        	e.getStackTrace();
        	e.getMessage();
        }
        return jasonObjList;
    }
    /**
     * 提交报料的照片是客户端上传，而且是先压缩照片再上传
     * @param uploadUrl
     * @param fileURLs
     * @param kmsUser
     * @return
     */
    public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
    		String uploadUrl, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, int resizeOfInt) {
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    				
    				int w = bitmap.getWidth();
    				//获取大小  
    				int h = bitmap.getHeight();
    				float a=1;
    				int newWidth=w,newHeight=h;
    				// A square image takes the else branch and is checked on its height. Images
    				// already within the limit keep a == 1 and are not rescaled.
    				if(w>h){
    					if(resizeOfInt<w){
    						// Worked example: 4000x3000 with resizeOfInt 1024 gives a = 0.256, so
    						// the new size is 1024x768. The shorter side is truncated by intValue.
    						a =(float)resizeOfInt/w;
    						newWidth=resizeOfInt;
    						newHeight=new Float(h*a).intValue();
    					}
    				}else{
    					if(resizeOfInt<h){
    						a =(float)resizeOfInt/h;
    						newHeight=resizeOfInt;
    						newWidth=new Float(w*a).intValue();
    					}
    				}
    				if(a<1) {
    					bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    				}
    				// A new stream is made for each image. The finally block closes it after each
    				// pass, so no bytes carry over between images.
    				baos = new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				// An IOException sets list to null, and the check after the loop then skips
    				// the upload.
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				// The images are sent in fileURLs order, paired with fileNames, in a single
    				// upload.
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, "upload", kmsUser, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							// Each key and value of the server reply is written to the log.
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    /**
     * 提交报料的照片是客户端上传，而且是先压缩照片再上传
     * @param uploadUrl
     * @param fileURLs
     * @param kmsUser
     * @param kmsPass
     * @return
     */
    public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
    		String uploadUrl, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, String kmsPass, int resizeOfInt) {
    	// Same as the overload above, but the upload also sends kmsPass.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    				
    				int w = bitmap.getWidth();
    				//获取大小  
    				int h = bitmap.getHeight();
    				float a=1;
    				int newWidth=w,newHeight=h;
    				if(w>h){
    					if(resizeOfInt<w){
    						a =(float)resizeOfInt/w;
    						newWidth=resizeOfInt;
    						newHeight=new Float(h*a).intValue();
    					}
    				}else{
    					if(resizeOfInt<h){
    						a =(float)resizeOfInt/h;
    						newHeight=resizeOfInt;
    						newWidth=new Float(w*a).intValue();
    					}
    				}
    				if(a<1) {
    					bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    				}
    				baos = new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, "upload", kmsUser, kmsPass, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    /**
     * 提交报料的照片是客户端上传，而且是先压缩照片再上传，上传过程通过handler通知
     * @param uploadUrl
     * @param handler
     * @param fileURLs
     * @param kmsUser
     * @param kmsPass
     * @return
     */
    public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
    		String uploadUrl, Handler handler, String tag, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, String kmsPass, int resizeOfInt) {
    	// Same as the kmsPass overload, but handler and tag are passed on to the upload so it can
    	// report through the handler.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    				
    				int w = bitmap.getWidth();
    				//获取大小  
    				int h = bitmap.getHeight();
    				float a=1;
    				int newWidth=w,newHeight=h;
    				if(w>h){
    					if(resizeOfInt<w){
    						a =(float)resizeOfInt/w;
    						newWidth=resizeOfInt;
    						newHeight=new Float(h*a).intValue();
    					}
    				}else{
    					if(resizeOfInt<h){
    						a =(float)resizeOfInt/h;
    						newHeight=resizeOfInt;
    						newWidth=new Float(w*a).intValue();
    					}
    				}
    				if(a<1) {
    					bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    				}
    				baos = new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, handler, tag, "upload", kmsUser, kmsPass, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    /**
     * 用户修改信息，图片是客户端上传，而且是先压缩照片再上传
     * @param uploadUrl
     * @param fileURLs
     * @param kmsUser
     * @return
     */
    public static ArrayList<HashMap<String, String>> postModifyUserPhoto(
    		String uploadUrl, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, int resizeOfInt) {
    	// Rotates each photo upright from its EXIF orientation before re-encoding it as JPEG at
    	// quality 90. No size cap is applied here.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				
    				Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
    				int digree = 0;
    				ExifInterface exif = null;
    				try {
    					// If the EXIF data cannot be read, exif stays null and the photo is used
    					// unrotated.
    					exif = new ExifInterface(fileURLs.get(i));
    				} catch (Exception ex) {
    					ex.printStackTrace();
    				}
    				if (exif != null) {
    					// 读取图片中相机方向信息
    					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    					// Only the 90, 180 and 270 rotation tags are acted on. Mirrored or
    					// undefined orientations leave digree at 0.
    					switch (ori) {
    					case ExifInterface.ORIENTATION_ROTATE_90:
    						digree = 90;
    						break;
    					case ExifInterface.ORIENTATION_ROTATE_180:
    						digree = 180;
    						break;
    					case ExifInterface.ORIENTATION_ROTATE_270:
    						digree = 270;
    						break;
    					}
    				}
    				if (digree != 0) {
    					// 旋转图片
    					Matrix m = new Matrix();
    					m.postRotate(digree);
    					// The rotated copy replaces mBitmap. For 90 and 270 degrees its width and
    					// height are swapped.
    					mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
    				}
    				
    				baos = new ByteArrayOutputStream();
    				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, "upload", kmsUser, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    
    /**
     * Sends the raw file bytes when filePath is not blank. Otherwise it sends the bitmap encoded
     * as PNG at quality 100.
     */
    public static ArrayList<HashMap<String, String>> postBLOthers(String uploadUrl,String filePath,Bitmap bitmap, String kmsPass, String kmsUser) {
      try {
        ArrayList<HashMap<String,String>> jasonObjList=new ArrayList<HashMap<String,String>>();
        byte[] encodedImage = null;
        ByteArrayOutputStream baos =null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buff=FileUtils.fileToByte(filePath);

            if(!StringUtils.isBlank(filePath)){
                baos.write(buff);
            }else{
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            baos.flush();
            encodedImage = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A null encodedImage skips the upload, and the method returns null.
            encodedImage=null;
        }finally{
			if(baos!=null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
        if (encodedImage != null) {
        	try {
        		HttpUtils httpUtils = new HttpUtils();
        		// Unlike the other uploads, this posts a single byte array through httpPostData.
        		HashMap obj =	httpUtils.httpPostData(uploadUrl, "upload", kmsUser, encodedImage, kmsPass);
        		if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
        			  JSONArray arr = (JSONArray) obj.get("fileList");
        			  int count = arr.length();
        			  for (int i = 0; i < count; i++) {
        				  HashMap<String,String> hashMap =new HashMap<String, String>();
        				  JSONObject json = new JSONObject(arr.get(i).toString());
        				  Iterator<String> keys = json.keys();
        				  while(keys.hasNext()){
        					  String key = keys.next().toString();
        					  String value = json.optString(key, "").toString();
        					  Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
        					  hashMap.put(key, value);
        				  }
        				  jasonObjList.add(hashMap);
        			  }
        		}else{
        			jasonObjList=null;
        		}
        	}catch(Exception e){
        		e.getStackTrace();
        		e.getMessage();
        	}
		}else{
			jasonObjList=null;
		}
        return jasonObjList;
      } catch (Throwable undeclared$) {
        //原样抛出未声明的异常
        throw rethrow$(undeclared$);
      }
    }
  

}
