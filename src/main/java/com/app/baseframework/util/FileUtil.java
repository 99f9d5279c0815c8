/*
 * Creates, locates and deletes files and directories on local storage. The one-argument getFile
 * overloads create missing parent directories and an empty file. The directory-and-name overloads
 * only ensure that the directory exists and return a File that has not been created. Deletion
 * walks directories depth first, so children are removed before their parent.
 */
package com.app.baseframework.util;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 取得路径对应的文件：上级目录和文件不存在时创建（空文件），已存在时不改动
     */
    public static File getFile(String filePath) {
        return getFile(new File(filePath));
    }

    /**
     * 取得文件：上级目录和文件不存在时创建（空文件），已存在时不改动
     */
    public static File getFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, createNewFile below throws and
            // only a stack trace is printed, and the same File is still returned.
            parent.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 目录dirPath下名为fileName的文件：目录不存在时创建，文件本身不创建
     */
    public static File getFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 应用专属外部存储中type目录（如Environment.DIRECTORY_PICTURES）下名为fileName的文件，
     * 外部存储不可用时使用内部files目录；目录不存在时创建，文件本身不创建
     */
    public static File getFile(Context context, String type, String fileName) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // For example, type Pictures with no external storage resolves to the Pictures folder
            // inside the internal files directory.
            dir = new File(context.getFilesDir(), type);
        }
        return getFile(dir.getAbsolutePath(), fileName);
    }

    public static boolean isFileExist(String filePath) {
        // A blank path is reported as missing without touching the file system.
        if (StringUtil.isBlank(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * 删除文件，filePath为目录时连同其中内容一起删除
     */
    public static boolean deleteFile(String filePath) {
        if (StringUtil.isBlank(filePath)) {
            return false;
        }
        return deleteRecursively(new File(filePath));
    }

    /**
     * 删除目录dirPath中被filter接受的文件
     */
    public static void delete(String dirPath, FilenameFilter filter) {
        File dir = new File(dirPath);
        // listFiles returns null when dirPath is not a readable directory, so nothing is deleted.
        File[] files = dir.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * Children go first because File.delete removes only an empty directory. The boolean reflects
     * only the top-level file, so a child that fails to delete makes its parent's delete return
     * false.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }
}
