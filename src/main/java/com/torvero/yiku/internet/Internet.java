/*
 * Sends HTTP requests with OkHttp and hands each reply, parsed as a JSONObject, to a
 * NetWorkDataProcessingCallBack or a NetWorkError; it also saves bitmaps to external storage and
 * downloads files. getInternetData, getJsonObject and upLoadFile build the address through
 * RequestUtil.getRequestUrl (getInternetData does so only for GET and POST), enqueue the call, and
 * check the reply: when the address was built that way, status 1 goes to success and any other
 * status goes to fail with the msg field. Callbacks hop to the UI thread with runOnUiThread;
 * getJsonObject and upLoadFile cast the context to Activity for this. upLoadFile uses saveFile and
 * buildMultipartFormRequest, and downloadAsyn names its output file with getFileName.
 */
package com.torvero.yiku.internet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;
import com.torvero.yiku.commonUtil.LogUtils;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Internet{
	public static int POST=2;//经RequestUtil拼接接口地址，校验返回的status
	public static int POST_URL=4;//直接使用传入的完整地址，不校验status
	public static int GET=1;//经RequestUtil拼接接口地址，校验返回的status
	/**
	 * Uses the passed address as is and, like POST_URL, skips the status check; both GET and
	 * GET_URL send a GET request.
	 */
	public static int GET_URL=3;
	private static AlertDialog mAlertDialog;
	private static String code = "";

	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

	/**
	 * Path under external storage that ends in a separator; saveFile and saveBitmapFile write
	 * beneath it.
	 */
	private static final String TEMP_PHOTO_FILE =
			Environment.getExternalStorageDirectory().getPath()+ File.separator+"yiku"+File.separator;
	/**
	 * 获取接口数据
	 * @param ctx
	 * @param way
	 * @param type
	 * @param builder
	 * @param success
	 * @param fail
	 * @param b
	 * @param b2
	 */
	public static void getInternetData(final Context ctx,final int way, final String type,FormEncodingBuilder builder,
									   final NetWorkDataProcessingCallBack success, final NetWorkError fail, boolean b, boolean b2) {
		// A fresh client is made for each call, and only the connect timeout is set on it.
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		Request request;
		String url=type;
		// Only GET and POST go through RequestUtil, which adds the server base and can add a
		// token; GET_URL and POST_URL take type as the full address.
		if(way==GET||way==POST){
			// b and b2 are passed on as hasParameter and hasToken: they decide whether a token is
			// added and whether it is joined with '&' or '?'.
			url = RequestUtil.getRequestUrl(ctx, type,b, b2,"user_login_file",0);
		}
		// Every other way, POST_URL included, posts the form body, so builder must be non-null for
		// those ways.
		if(way==GET||way==GET_URL){
			request = new Request.Builder()
					.url(url)
					.build();
			DialogUtils.showLog("返回数据", "请求数据——————" + url);
			LogUtils.d("请求地址:"+url);
		}else{
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			request = new Request.Builder()
					.url(url)
					.post(builder.build())
					.build();
			DialogUtils.showLog("返回数据", "请求数据——————" + request.urlString()+request.headers());
		}
		final String finalUrl = url;
		// OkHttp runs this callback on its own worker thread, which is why the handlers below post
		// to the UI thread when they can.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				LogUtils.d("接口异常："+e);
				// Without an Activity there is no UI thread to post to, so fail runs directly on
				// the network thread.
				if (!(ctx instanceof Activity)) {
					fail.netWork(type, "加载失败，请检查网络！",null);
					return;
				}
				((Activity) ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fail.netWork(type, "加载失败，请检查网络！",null);
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				    // The body can be read only once, so it is kept as a string and parsed twice:
				    // once for logging and once for dispatch.
				    final String data=response.body().string();
					try {
						// This parse is for logging only; a body that is not a JSON object is
						// logged here and then fails again in the dispatch below.
						String json = new JSONObject(data).toString();
						if (json.length() > 1000) {
							// 日志分段输出，每段1000个字符
							for (int i = 0; i < json.length(); i = i + 1000) {
								if (i + 1000 < json.length())
									LogUtils.d("返回数据:" + json.substring(i, i + 1000));
								else
									LogUtils.d("返回数据:" + json.substring(i, json
											.length()));
							}
						} else {
							LogUtils.d("返回数据:" + json);
						}
					} catch (JSONException e) {
						LogUtils.d("返回数据解析异常："+e);
						e.printStackTrace();
					}
				if (!(ctx instanceof Activity)) {
					try {
						JSONObject obj = new JSONObject(data);
						// Full-address ways skip the status check, so any JSON object counts as
						// success.
						if(way==POST_URL||way==GET_URL){
							success.processingData(obj, type,true);
						}else{
							// getInt throws JSONException when status is missing, and that reaches
							// the 数据异常 failure below.
							if(obj.getInt("status")==1){
								success.processingData(obj, type,true);
							}else{
								fail.netWork(type, obj.getString("msg"), obj);
							}
						}
					} catch (JSONException e) {
						LogUtils.d("返回数据解析异常："+e);
						e.printStackTrace();
						fail.netWork(type, "数据异常", null);
					}
				}else{
					((Activity)ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj=new JSONObject(data);
								if(way==POST_URL||way==GET_URL){
									success.processingData(obj,type,true);
								}else{
									if(obj.getInt("status")==1){
										success.processingData(obj,type,true);
									}else{
										fail.netWork(type,obj.getString("msg"),obj);
									}
								}
							} catch (Exception e) {
								// This catch takes any exception, including one thrown by the
								// success callback itself, and reports it as 数据异常 too.
								DialogUtils.showLog("报错了", "报错data==" + response.toString() + "--" + finalUrl);
								fail.netWork(type, "数据异常", null);
								e.printStackTrace();
							}
						}
					});
				}}
		});
	}
	/**
	 * Writes the bitmap as JPEG at quality 80 into a revoeye folder under TEMP_PHOTO_FILE and
	 * returns the File even when writing failed.
	 */
	public static File saveFile(Bitmap bmIm, String FileName) {
		String dir = TEMP_PHOTO_FILE+"/revoeye/";

		File fileDir = new File(dir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// A file with the same name is overwritten, because FileOutputStream truncates it.
		File file = new File(dir + FileName);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bmIm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * Writes the bitmap as PNG to yiku.png directly under TEMP_PHOTO_FILE, replacing any earlier
	 * copy; Android ignores the quality value for PNG.
	 */
	public static File saveBitmapFile(Bitmap bitmap){
		File file=new File(TEMP_PHOTO_FILE,"yiku.png");
		// Creates any missing parent folders; when they already exist this does nothing.
		file.getParentFile().mkdirs();
		if(file.exists()){
			file.delete();
		}
		try {
			FileOutputStream out=new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * 上传文件
	 * @param context
	 * @param img
	 * @param type
	 * @param success
	 * @param fail
	 */
	public static void upLoadFile(final Context context,Object img,final String type, final NetWorkDataProcessingCallBack success,final NetWorkError fail){
		final OkHttpClient client = new OkHttpClient();
		// Empty input ends the call without calling either callback.
		if(ValidationUtils.isEmpty(img))
			return;
		FormEncodingBuilder forEncodingBuilder = new FormEncodingBuilder();
		File file=null;
		// A String is taken as a file path; any other object is cast to Bitmap and written by
		// saveFile first, so other types throw ClassCastException.
		if(img instanceof String){
			file=new File(img+"");
		}else {
			file=saveFile((Bitmap)img,"yiku.png");
		}
		// hasParameter true with hasToken false makes the upload address end in ?token=….
		String url=RequestUtil.getRequestUrl(context, "Up/photo", true, false,"user_login_file",0);

		 Request request=null;
		try {
			// The file is sent as a single multipart part keyed photo.
			request = buildMultipartFormRequest(url,new File[]{file},new String[]{"photo"});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A request that failed to build also ends the call without a callback.
		if(request==null)
			return;

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				DialogUtils.showLog("上传图片失败", url);
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fail.netWork(type, "上传图片失败,请重新上传",null);
					}
				});
			}
			@Override
			public void onResponse(Response resp) throws IOException {
				final String data=resp.body().string();
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj=new JSONObject(data);
							// There is no full-address mode here: success always needs status 1.
							if(obj.getInt("status")==1){
								DialogUtils.showLog("上传图片成功", data);
								success.processingData(obj,type,true);
							}
							else{fail.netWork(type,obj.getString("msg"),obj);}
						} catch (Exception e) {
							e.printStackTrace();
							fail.netWork(type, "数据异常", null);
						}
					}
				});
			}
		});

	}

	/**
	 * Builds a multipart/form-data POST with one part per file, each keyed by the entry at the
	 * same index of fileKeys, so fileKeys must be at least as long as files.
	 */
	private static Request buildMultipartFormRequest(String url, File[] files,
													 String[] fileKeys) {
		MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (files != null) {
			int i=0;
			for (File file : files) {
				String fileName = file.getName();
				// The part's content type is guessed from the file name's extension.
				RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
				multipartBuilder.addPart(
						Headers.of("Content-Disposition", "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
						fileBody);
				i++;
			}
		}

		RequestBody requestBody = multipartBuilder.build();
		return new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
	}

	/**
	 * Looks the name up in the JDK file-name map and falls back to application/octet-stream when
	 * the map has no entry, for example for a name without an extension.
	 */
	private static String guessMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}


	/**
	 * Like getInternetData, but it sends parameterObject as a JSON body, always builds the address
	 * through RequestUtil, always checks status, and treats every way other than GET as POST.
	 */
	public static void getJsonObject(final Context ctx,final int way, final String type,JSONObject parameterObject,
									 final NetWorkDataProcessingCallBack success, final NetWorkError fail, boolean b, boolean b2) {
		OkHttpClient client = new OkHttpClient();
		Request request;
		String url = RequestUtil.getRequestUrl(ctx, type,b, b2,"user_login_file",0);
		if(way==GET){
			request = new Request.Builder()
					.url(url)
					.build();
		}else{
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			DialogUtils.showLog("请求数据", "请求数据==" + parameterObject.toString()+url);
			byte[] bt=parameterObject.toString().getBytes(Util.UTF_8);
			// The body is the object's string form, sent as application/json with a UTF-8 charset.
			RequestBody requestBodys = RequestBody.create(JSON, parameterObject.toString());
			request = new Request.Builder()
					.url(url)
					.post(requestBodys)
					.build();
		}

		final String finalUrl = url;
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				Log.e("fail","request=="+arg0);
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fail.netWork(type, "加载失败，请检查网络！",null);
					}
				});
			}
			@Override
			public void onResponse(Response response) throws IOException {
				final String data=response.body().string();
				Log.e("原始数据data", "原始数据data=="+data + "--" + finalUrl);
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj=new JSONObject(data);
							if(obj.getInt("status")==1){
								success.processingData(obj,type,true);
							}else{
								fail.netWork(type,obj.getString("msg"),obj);
							}
						} catch (Exception e) {
							e.printStackTrace();
							fail.netWork(type, "数据异常", null);
						}
					}
				});
			}
		});
	}



	/**
	 * 下载文件
	 * @param url
	 * @param destFileDir
	 * @param listener
	 * @param callback
	 */
	public static void downloadAsyn(final String url, final String destFileDir, final NetWorkError listener,
									final NetWorkDataProcessingCallBack callback  ) {
		// Streams the body in 2048-byte chunks into destFileDir, named after the last segment of
		// url, then calls callback with a null object and type 下载成功; both callbacks run on
		// OkHttp's thread.
		OkHttpClient client = new OkHttpClient();
		final Request request = new Request.Builder()
				.url(url)
				.build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {


			@Override
			public void onFailure(Request request, IOException e) {
				DialogUtils.showLog("下载失败",""+e);
				listener.netWork(url,"下载失败",null);
			}

			@Override
			public void onResponse(Response response){

				// This runs for any HTTP status, so an error response body is written to the file
				// as well.
				DialogUtils.showLog("下载成功", "下载成功");
				InputStream is = null;
				byte[] buf = new byte[2048];
				int len = 0;
				FileOutputStream fos = null;
				try {
					is = response.body().byteStream();
					DialogUtils.showLog("下载成功is", "下载成功");
					// No folders are created here; if destFileDir is missing, the
					// FileNotFoundException is an IOException and is reported as 下载失败.
					File file = new File(destFileDir, getFileName(url));
					fos = new FileOutputStream(file);
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					DialogUtils.showLog("下载成功is", "" + file.length());
					DialogUtils.showLog("下载成功is", ""+file.getPath());
					fos.flush();
					callback.processingData(null, "下载成功", true);


				} catch (IOException e) {
					// Download failures pass url as the type, so the caller can tell which
					// download failed.
					listener.netWork(url,"下载失败",null);
				} finally {
					// Each stream is closed in its own try, so an error closing one does not stop
					// the other from closing.
					try {
						if (is != null) is.close();
					} catch (IOException e) {
					}
					try {
						if (fos != null) fos.close();
					} catch (IOException e) {
					}
				}
			}
		});
	}



	static String getFileName(String path) {
		int separatorIndex = path.lastIndexOf("/");
		return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
	}
}
