/*
 * Finds mounted storage paths by parsing the output of the mount command, and reports free and
 * total bytes of internal data storage and of external storage. getMountedStoragePaths feeds
 * getExternalSdcardPath, which picks a second card. The external size methods measure that card
 * when one is found, or the primary external directory otherwise, and return -1 when external
 * storage is not mounted.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取存储空间容量方法工具类
 */
public class StorageUtils {

  public static String getExternalSdcardPath() {
      List<String> storagePathList = getMountedStoragePaths();
      // A card is reported only when exactly two paths are found: with ["/mnt/sdcard2",
      // "/mnt/sdcard"] and primary "/mnt/sdcard" the result is "/mnt/sdcard2"; one path, or three
      // or more, give null.
      if(storagePathList.size() == 2){
          for(String storagePath:storagePathList){
              if(null != storagePath && !storagePath.equals(getExternalStoragePath()))
                  return storagePath;
          }
      }
      return null;
  }

  public static String getExternalStoragePath(){
      return Environment.getExternalStorageDirectory().getPath();
  }

  public static List<String> getMountedStoragePaths(){
      List<String> paths = new ArrayList<String>();
      String primaryStoragePath = getExternalStoragePath();
      try {
          Runtime runtime = Runtime.getRuntime();
          // Lines are read until the stream ends; if the command or the reading fails, the stack
          // trace is printed and the paths gathered so far are kept.
          Process proc = runtime.exec("mount");
          InputStream is = proc.getInputStream();

          InputStreamReader inputStreamReader = new InputStreamReader(is);
          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
          String line = "";
          while ((line = bufferedReader.readLine()) != null) {
              // These are plain substring tests on the whole line, including device, type and
              // options, so a line is dropped when any of its fields contains one of these words.
              if(line.contains("secure")) continue;
              if(line.contains("asec")) continue;
              if(line.contains("media")) continue;
              if(line.contains("system")) continue;
              if(line.contains("cache")) continue;
              if(line.contains("sys")) continue;
              if(line.contains("data")) continue;
              if(line.contains("tmpfs")) continue;
              if(line.contains("shell")) continue;
              if(line.contains("root")) continue;
              if(line.contains("acct")) continue;
              if(line.contains("proc")) continue;
              if(line.contains("misc")) continue;
              if(line.contains("obb")) continue;

              // Only FAT, FUSE or NTFS mounts count, and "fat" also matches "vfat".
              if(line.contains("fat")||line.contains("fuse")||line.contains("ntfs")){
                  // Fields are split on single spaces, so field 1 is the text between the first
                  // two spaces: "dev /mnt/sdcard2 vfat rw" gives "/mnt/sdcard2".
                  String[] pathLines = line.split(" ");
                  if(null != pathLines && pathLines.length > 1){
                      String path = pathLines[1];
                      // The mount point must contain "sd", and each one is added once, in
                      // first-seen order.
                      if(null != path && !paths.contains(path) && path.contains("sd")){
                          paths.add(pathLines[1]);
                      }
                  }
              }
          }
          bufferedReader.close();
          proc.destroy();
      } catch (Exception e) {
          e.printStackTrace();
      }
      
      // The primary external path is appended last if it is absent, so the list always has at
      // least one entry, even when the command fails.
      if(!paths.contains(primaryStoragePath))
          paths.add(primaryStoragePath);
      return paths;
  }
  
  /* 获取状态 */
  public static boolean isExternalStorageMounted() {
      String state = Environment.getExternalStorageState();

      // Only the fully mounted state counts; read-only or any other state gives false.
      if (state.equals(Environment.MEDIA_MOUNTED)) {
          return true;
      }
      return false;
  }

  /* 获取内置存储剩余容量 */
  @SuppressWarnings("deprecation")
  public static long getDataAvailableSize() {
      File dataDir = Environment.getDataDirectory();
      StatFs stat = new StatFs(dataDir.getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      // Both factors are longs before they are multiplied, so the product does not overflow int:
      // 4096-byte blocks times 1,000,000 gives 4,096,000,000 bytes.
      return blockSize * availableBlocks;
  }

  /* 获取内置存储总容量 */
  @SuppressWarnings("deprecation")
  public static long getDataTotalSize() {
      File dataDir = Environment.getDataDirectory();
      StatFs stat = new StatFs(dataDir.getPath());
      long blockSize = stat.getBlockSize();
      long totalBlocks = stat.getBlockCount();
      return blockSize * totalBlocks;
  }
  
  /* 获取外置存储剩余容量 */
  @SuppressWarnings("deprecation")
  public static long getExternalAvailableSize() {
      if (isExternalStorageMounted()) {
          // 存储卡容量
          File externalFilesDir;
          // Each call to getExternalSdcardPath reruns the mount scan, so the check and the File
          // built from it come from two separate scans.
          if(getExternalSdcardPath() != null){
              externalFilesDir = new File(getExternalSdcardPath());
          }else{
              externalFilesDir = Environment.getExternalStorageDirectory();
          }
          StatFs stat = new StatFs(externalFilesDir.getPath());
          long blockSize = stat.getBlockSize();
          long availableBlocks = stat.getAvailableBlocks();
          return blockSize * availableBlocks;
      }
      return -1;
  }

  /* 获取外置存储总容量 */
  @SuppressWarnings("deprecation")
  public static long getExternalTotalSize() {
      if (isExternalStorageMounted()) {
          // 存储卡容量
          File externalFilesDir;
          if(getExternalSdcardPath() != null){
              externalFilesDir = new File(getExternalSdcardPath());
          }else{
              externalFilesDir = Environment.getExternalStorageDirectory();
          }
          StatFs stat = new StatFs(externalFilesDir.getPath());
          long blockSize = stat.getBlockSize();
          long totalBlocks = stat.getBlockCount();
          return blockSize * totalBlocks;
      }
      return -1;
  }

}
