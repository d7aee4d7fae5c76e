/*
 * Derives a short tag from the app's signing certificate and uses it to decide whether an ad
 * platform id is returned. getSignatureTag returns a token cached in preferences. When no token is
 * cached, it hashes the first signature, maps two known checksums to fixed tags or otherwise keeps
 * the first five characters, and caches the result. getBaiduId returns the SDK platform id only
 * when the tag equals one known tag and AppConfig.ENABLED is set. Loading the class also loads a
 * native library, and doveFunOver shuts the SDK down and kills the process.
 */
package com.app.booster.utils;

import android.content.pm.Signature;
import android.text.TextUtils;

import com.fun.ad.sdk.FunAdSdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.ad.AppConfig;
import app.ad.PreferenceStore;
import app.ad.RecordRepository;
import app.ad.SdkShutdown;
import app.ad.StringDecoder;
import app.ad.SystemPackages;

public class SignatureChecker {

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown at that first use.
        System.loadLibrary(StringDecoder.decode(""));
    }

    private static final String TAG = StringDecoder.decode("");
    private static final String SIGNATURE_CHECKSUM_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_CHECKSUM_OPDAD = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAD = StringDecoder.decode("");

    private static SignatureChecker sInstance;

    private static final String BAI_DU_NEWS_ID_OFFLINE = null;
    private static final String BAI_DU_NEWS_ID_ONLINE = null;

    private SignatureChecker() {
    }

    /**
     * Lazily creates the single instance, checking again under the class lock.
     */
    public static SignatureChecker getInstance() {
        if (sInstance == null) {
            synchronized (SignatureChecker.class) {
                if (sInstance == null) {
                    sInstance = new SignatureChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * 立即结束
     */
    public void doveFunOver() {
        // After the SDK shutdown the process kills itself, so no code after this call runs.
        SdkShutdown.shutdown();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 马上启动
     */
    public void doveLoadFun() {
        // 调用NDK的代码
        ndkDoveLoadFun();
    }

    public String getBaiduId() {
        String token = getInstance().getSignatureTag();
        // The tag comparison ignores case; both conditions must hold, otherwise an empty string is
        // returned.
        if (!token.equalsIgnoreCase(SIGNATURE_TAG_OPDAR) ||
                !AppConfig.ENABLED) {
            return "";
        }
        // 获取appid
        String rspId = FunAdSdk.getPlatformId(StringDecoder.decode(""));
        // An empty or null platform id also falls through to the empty string.
        if (!TextUtils.isEmpty(rspId)) {
            return rspId;
        }
        return "";
    }

    // 获取签名
    public String getMD5Checksum() {
        try {
            // 获取签名
            Signature[] signatures = RecordRepository.forPackage(SystemPackages.PACKAGE_NAME).getSignatures();
            // 判断是否有签名
            if (signatures != null && signatures.length > 0) {
                // 获取第一个
                Signature signature = signatures[0];
                byte[] signatureBytes = signature.toByteArray();
                // Only the first signature is hashed; any failure is swallowed and the method
                // returns null.
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
                md.update(signatureBytes);
                // BigInteger reads the digest as signed two's complement, and abs() makes it
                // non-negative before it is written in base 36. For example, digest bytes 0x01
                // 0x00 give 256, which is "74" in base 36.
                String checkSum = new BigInteger(md.digest()).abs().toString(36);
                return checkSum;
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return null;
    }

    public String getSignatureTag() {
        // 读取已缓存的签名标记
        String token = PreferenceStore.firstOpen().getLastTokenString();
        // 判断是否为空
        if (token != null) {
            return token;
        }
        String checksum = getMD5Checksum();
        // When no checksum is available, nothing is cached and null is returned, so the next call
        // tries again.
        if (checksum != null) {
            if (SIGNATURE_CHECKSUM_OPDAR.equals(checksum)) {
                token = SIGNATURE_TAG_OPDAR;
            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(checksum)) {
                token = SIGNATURE_TAG_OPDAD;
            } else {
                // Unknown signatures are reduced to the first five base-36 characters of their
                // checksum.
                token = checksum.substring(0, 5);
            }
            // 写入
            PreferenceStore.firstOpen().setLastTokenString(token);
        }
        return token;
    }

    private native void ndkDoveLoadFun();
}
