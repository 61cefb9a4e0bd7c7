/*
 * Reads photo and video records from the Android MediaStore and turns them into app entities or
 * path lists. getAiScanResources and getPicAndVideoList use the application's resolver directly.
 * getSystemPhotoList, getVideoThumbnail and the instance methods use the static mContentResolver
 * instead, which is set only by the first getInstance call, so that call must come first. The two
 * entity builders run a second thumbnail query for each video row to find a cover path. Videos
 * whose pixel area exceeds 927360 are flagged for compression, and some lists drop paths
 * containing "kankan" or files no longer on disk.
 */
package com.alnolia.phone.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cnet.DebugLog;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.AlbumLocalPVInfo;
import com.alnolia.phone.data.LocalVideoInfo;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreManager {
	private final static String TAG = "MediaStoreManager";
	/**
	 * Shared by the static and instance readers below; it stays null until getInstance runs and is
	 * not replaced after the first call.
	 */
	private static ContentResolver mContentResolver;
	private static MediaStoreManager mInstance = null;
	/**
	 * Guards creation in getInstance so that concurrent first calls build only one instance.
	 */
	private final static Object mLock = new Object();
	
	/**
	 * Collects JPEG and PNG images, then all videos, whose DATE_TAKEN is strictly after time, each
	 * group in ascending datetaken order. DATE_TAKEN is in milliseconds, so time must be epoch
	 * milliseconds too. dateTaken is stored unchanged, unlike getPicAndVideoList, which converts
	 * seconds.
	 */
	public static ArrayList<PicAndVideoEntity> getAiScanResources(long time) {
		ArrayList<PicAndVideoEntity> picAndVideoEntities = new ArrayList<>();
		final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] mThumbColumns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.ORIENTATION };
		final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_TAKEN,MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
		String[] projection = {MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Thumbnails.VIDEO_ID};
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		ContentResolver cr = PhoneKankanApplication.instance.getContentResolver();
		// The selection binds time and the two MIME types as arguments, and the sort order is the
		// datetaken column, ascending.
		Cursor cursor2 = cr.query(imageUri, mThumbColumns, MediaStore.Images.Media.DATE_TAKEN + ">?" + " and (" + MediaStore.Images.Media.MIME_TYPE + "=?" + " or " + MediaStore.Images.Media.MIME_TYPE + "=?" + ")", new String[]{String.valueOf(time), "image/jpeg", "image/png"}, "datetaken");
		if (cursor2 != null){
			while (cursor2.moveToNext()){
				String path = cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				long dateTaken = cursor2.getLong(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
				int height = cursor2.getInt(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
				int width = cursor2.getInt(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
				int orientation = cursor2.getInt(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
				XLLog.d("wff",path);
				XLLog.d("wff","图片角度:"+orientation);
				// For a 90 or 270 degree image the stored width and height are swapped so the
				// sizes describe the displayed picture. For example, width 4000, height 3000 and
				// orientation 90 pass 4000 then 3000 instead of 3000 then 4000, with 1 as the last
				// argument.
				boolean is90and270 =  orientation == 90 || orientation == 270;
				long time2 = dateTaken;
				String timeStr = DateUtil.formatDate(time2, sdf);
				PicAndVideoEntity picAndVideoEntity = new PicAndVideoEntity(false,dateTaken,timeStr,0
						, path,"",false, is90and270 ? width : height, is90and270 ? height : width,is90and270?1:0);
				picAndVideoEntities.add(picAndVideoEntity);
			}
		}
		// Closed before cursor2 is reused for the per-video thumbnail queries below.
		if (cursor2 != null)
			cursor2.close();
		// Videos get no MIME filter, only the same date cutoff.
		Cursor cursor = cr.query(videoUri, columns, MediaStore.Video.Media.DATE_TAKEN+">?", new String[]{String.valueOf(time)}, "datetaken");
		if(cursor!=null){
			while (cursor.moveToNext()){
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				long during = (cursor.getLong((cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
				long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
				int width=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
				int height=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
				String timeStr = DateUtil.formatDate(dateTaken, sdf);
				String cover = "";
				// One thumbnail query per video. The do-while leaves cover holding the DATA of the
				// last matching row, or "" when there is no row.
				cursor2 = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
						null, null);
				if(cursor2!=null&&cursor2.moveToFirst()){
					do{
						cover = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
					}while (cursor2.moveToNext());
				}
				if (cursor2 != null)
					cursor2.close();
				PicAndVideoEntity picAndVideoEntity = new PicAndVideoEntity(true,dateTaken,timeStr,during
						, path,cover,(width*height)>927360 ? true:false, height, width,0);
				picAndVideoEntities.add(picAndVideoEntity);
			}
		}
		if (cursor != null){
			cursor.close();
		}
		return picAndVideoEntities;
	}
	
	/**
	 * The first call creates the instance and captures the resolver of the given context. Later
	 * calls return the same object and ignore their context.
	 */
	public static MediaStoreManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (mLock) {
				if (mInstance == null) {
					mInstance = new MediaStoreManager();
					mContentResolver = context.getContentResolver();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 获得手机设备所有视频和图片
	 * @param hasMovie
	 * @return
	 */
	public static ArrayList<PicAndVideoEntity> getPicAndVideoList(boolean hasMovie) {
		// Runs unfiltered image and video queries in the provider's default order. DATE_MODIFIED
		// is in seconds, so it is multiplied by 1000 before formatting and storing. When hasMovie
		// is false only images are returned.
		ArrayList<PicAndVideoEntity> picAndVideoEntities = new ArrayList<>();
		final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Thumbnails.VIDEO_ID};
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		ContentResolver cr = PhoneKankanApplication.instance.getContentResolver();
		Cursor cursor2 = cr.query(imageUri, null, null, null, null);
		if (cursor2 != null){
			while (cursor2.moveToNext()){
				String path = cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				long dateTaken = cursor2.getLong(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
				int height = cursor2.getInt(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
				int width = cursor2.getInt(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
				int orientation = cursor2.getInt(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
				XLLog.d("wff",path);
				XLLog.d("wff","图片角度:"+orientation);
				boolean is90and270 =  orientation == 90 || orientation == 270;
				// For example, 1600000000 seconds becomes 1600000000000 milliseconds.
				long time = dateTaken * 1000;
				String timeStr = DateUtil.formatDate(time, sdf);
				PicAndVideoEntity picAndVideoEntity = new PicAndVideoEntity(false,time,timeStr,0
						, path,"",false, is90and270 ? width : height, is90and270 ? height : width,is90and270?1:0);
				picAndVideoEntities.add(picAndVideoEntity);
			}
		}
		// Both paths close the image cursor; returning here skips the video query entirely.
		if (!hasMovie){
			if (cursor2 != null)
				cursor2.close();
			return picAndVideoEntities;
		}
		if (cursor2 != null)
			cursor2.close();
		Cursor cursor = cr.query(videoUri, null, null,null,null);
		if(cursor!=null){
			while (cursor.moveToNext()){
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				long during = (cursor.getLong((cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
				long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
				int width=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
				int height=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
				// Skips videos longer than 900 s. Integer division means 900999 ms gives 900 and
				// the video is kept, while 901000 ms gives 901 and it is dropped. The check runs
				// before the thumbnail query, so skipped rows cost no extra query.
				if (during/1000 > 900)
					continue;
				long time = dateTaken * 1000;
				String timeStr = DateUtil.formatDate(time, sdf);
				String cover = "";
				// Same last-row cover lookup as in getAiScanResources.
				cursor2 = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
						null, null);
				if(cursor2!=null&&cursor2.moveToFirst()){
					do{
						cover = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
					}while (cursor2.moveToNext());
				}
				if (cursor2 != null)
					cursor2.close();
				PicAndVideoEntity picAndVideoEntity = new PicAndVideoEntity(true,time,timeStr,during
						, path,cover,(width*height)>927360 ? true:false, height, width,0);
				picAndVideoEntities.add(picAndVideoEntity);
			}
		}
			if (cursor != null){
				cursor.close();
		}
		return picAndVideoEntities;
	}
	
	
	/**
	 * Returns every image DATA path without checking that the file exists, and needs getInstance
	 * to have set mContentResolver.
	 */
	public static List<String> getSystemPhotoList() { 
		List<String> result = new ArrayList<String>(); 
		final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
		Cursor cursor = mContentResolver.query(uri, null, null, null, null); 
		if (cursor != null) { 
	        while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				result.add(path);
				XLLog.d("wff", path);
	        }
			cursor.close();
		} 
		return result; 
	}
	/**
	 * 根据ID号获取视频的图片
	 *
	 * @param id
	 * @return
	 */
	public static Bitmap getVideoThumbnail(int id) {
		// Requests a micro thumbnail through mContentResolver, so getInstance must run first.
		// ARGB_4444 is only a preferred config, and dithering is off.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver,
				id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
		return bitmap;
	}


	/**
	 * Used to drop provider rows whose file is gone from storage.
	 */
	private static boolean isExists(String path){
		File file = new File(path);
		boolean exists = file.exists();
		return exists;
	}
	
	/**
	 * Lists videos ordered by TITLE, keeping only rows with a non-empty path that does not contain
	 * "kankan" and whose file exists. Each entry gets its duration and a compression flag from the
	 * same 927360 area rule. Resolution, width and height are read only for that flag and the log.
	 */
	public List<AlbumLocalPVInfo> getAlbumLocalVideoPaths() {
		Cursor cursor = null;
		List<AlbumLocalPVInfo> list = new ArrayList<AlbumLocalPVInfo>();
		cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Video.Media.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 视频路劲
				String uri = cursor.getString(cursor.getColumnIndexOrThrow
						(MediaStore.Video.VideoColumns.DATA));
				long time = cursor.getLong(cursor.getColumnIndexOrThrow
						(MediaStore.Video.VideoColumns.DURATION));
				String resolution=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
				int width=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
				int height=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
				boolean shouldCompress = false;
				if (width*height>927360)
                    shouldCompress = true;
				XLLog.d(TAG,"分辨率:"+resolution+";是否需要压缩:"+(shouldCompress?"需要":"不需要"));
				XLLog.d(TAG,uri);
				if (!TextUtils.isEmpty(uri) && !uri.contains("kankan") && isExists(uri)) {
					list.add(new AlbumLocalPVInfo(true,uri,time,shouldCompress));
				}
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Keeps image paths whose files exist, each wrapped with duration 0 and no compression. Unlike
	 * getSystemPhotoList, it filters out missing files.
	 */
	public List<AlbumLocalPVInfo> getAlbumPhotoList() { 
		List<AlbumLocalPVInfo> result = new ArrayList<AlbumLocalPVInfo>(); 

		final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
		Cursor cursor = mContentResolver.query(uri, null, null, null, null); 
		if (cursor != null) { 
	        while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				if (isExists(path)) {
					AlbumLocalPVInfo info = new AlbumLocalPVInfo(false,path,0,false);
					result.add(info);
					XLLog.d("wff", path);
				}
	        }
			cursor.close();
		} 
		return result; 
	}

	/**
	 * 获取系统所有的视频
	 *
	 * @return
	 */
	public List<LocalVideoInfo> getLoaclVideos() {
		// Uses the same path filter as getAlbumLocalVideoPaths, but checks it before reading the
		// other columns. Any exception is printed and the videos gathered so far are returned, and
		// finally always closes the cursor. createTime is DATE_MODIFIED as stored, in seconds.
		List<LocalVideoInfo> List = new ArrayList<LocalVideoInfo>();
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					null, null, null, MediaStore.Video.Media.TITLE);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 视频路劲
					String uri = cursor.getString(cursor.getColumnIndexOrThrow
							(MediaStore.Video.VideoColumns.DATA));
					if (TextUtils.isEmpty(uri) || uri.contains("kankan")||!isExists(uri))
						continue;
					DebugLog.d("wff", uri);
					long time = cursor.getLong(cursor.getColumnIndexOrThrow
							(MediaStore.Video.VideoColumns.DURATION));
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
					List.add(new LocalVideoInfo(id, uri, name, resolution, size, createTime, time));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return List;
	}
}
