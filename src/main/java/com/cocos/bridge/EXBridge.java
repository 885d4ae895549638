/*
 * Feeds an analytics logger (ExLogger) from the game, passing event calls straight through and
 * adding data read out of the installed APK file. getApkFile locates the APK through the package
 * manager, and the read helpers ask ApkReader for a payload by numeric ID: Payload_ID_Share during
 * init, and both IDs for the install event. Each APK read turns a missing file or any exception
 * into an empty string.
 */
package com.cocos.bridge;

import exlog.ExLogger;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cocos.service.SDKWrapper;

import java.io.File;

import apk.ApkReader;

public class EXBridge {


    /**
     * Numeric IDs handed to ApkReader to select which embedded payload is read.
     */
    private static final int Payload_ID_Share = 1;
    private static final int Payload_ID_Click = 2;

    public static void EXLOGInit(String appID) {
        ExLogger.init(appID, readApkData());
    }

    public static void EXLOGLogEvent(String eventName, String openId, String gaId) {
        ExLogger.logEvent(eventName, openId, gaId);
    }

    public static void ExLOGCustomEvent(String eventName, String openId, String gaId, String name) {
        ExLogger.customEvent(eventName, openId, gaId, name);
    }

    public static void ExLOGInstallEvent(String accountId, String serialId) {
        ExLogger.installEvent(accountId, serialId, readApkDataById(Payload_ID_Share), readApkDataById(Payload_ID_Click));
    }

    public static void ExLOGOrderEvent(String eventName, String openId, String gaId, String productId, String coin, String additionalInfo) {
        ExLogger.orderEvent(eventName, openId, gaId, productId, coin, additionalInfo);
    }


    /**
     * Points at the installed base APK through sourceDir, and returns null if the package lookup
     * fails.
     */
    private static File getApkFile() {
        try {
            PackageManager pm = SDKWrapper.shared().getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(SDKWrapper.shared().getActivity().getPackageName(), 0);
            return new File(pi.applicationInfo.sourceDir);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives the same result as readApkDataById(Payload_ID_Share).
     */
    public static String readApkData() {
        try {
            File apk = getApkFile();
            if (apk == null) {
                return "";
            }
            return ApkReader.read(apk, Payload_ID_Share);
        } catch (Exception e) {
            return "";
        }
    }

    public static String readApkDataById(int payloadId) {
        try {
            File apk = getApkFile();
            if (apk == null) {
                return "";
            }
            return ApkReader.read(apk, payloadId);
        } catch (Exception e) {
            return "";
        }
    }
}
