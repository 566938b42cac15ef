/*
 * Computes a hash of the app's own first signing certificate and compares it with one of two fixed
 * fingerprints. getSignatureHash reads the signers from PackageManager and rebuilds an X.509
 * certificate from the first one. It digests that certificate's encoding with the algorithm given
 * to the constructor and formats the digest through toHexString. isSignatureValid calls it, picks
 * the SHA-1 or MD5 fingerprint by exact algorithm name, and keeps the last computed hash in
 * currentSignature.
 */
package com.melnodex.child.storyhd.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier {

    private static final String SIGN_LABEL = "sign";
    private Context context;
    private String algorithm;
    private String currentSignature = null;
    /**
     * Both fingerprints use the toHexString format, uppercase byte pairs joined by colons, so a
     * plain equals can compare them with the computed hash.
     */
    private String sha1Fingerprint = "FA:22:B8:EA:81:F4:5C:2A:BB:4B:EE:D3:F7:78:D8:F3:00:DA:B5:76";
    private String md5Fingerprint = "C2:F5:80:DF:D3:35:E9:E8:54:92:2A:3C:AF:B0:2C:BA";
    public SignatureVerifier(Context context, String algorithm) {
        this.context = context;
        this.algorithm = algorithm;
    }

    /**
     * Any exception is caught, including a failed package lookup, an empty signer array or an
     * unknown algorithm name, and the method then returns an empty string, so it never returns
     * null.
     */
    public String getSignatureHash() {
        String signHash = "";
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            Signature[] signatures = null;
            // newer API levels expose the signers through signingInfo
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                signatures =context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
            }else{
                signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            // Only the first signer is hashed, so any further signers of a multi-signer APK are
            // ignored.
            Signature signature = signatures[0];
            byte[] signatureBytes = signature.toByteArray();
            InputStream input = new ByteArrayInputStream(signatureBytes);

            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) certFactory .generateCertificate(input);


            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            signHash = toHexString(messageDigest.digest(cert.getEncoded()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signHash.trim();
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so 0xF4 becomes fffffff4 and is cut to its
     * last two digits, while 0x0A becomes a and gets a leading zero; {0x0A, 0xF4} yields 0A:F4,
     * and an empty array yields an empty string.
     */
    private String toHexString(byte[] block) {
        StringBuilder buf = new StringBuilder(block.length *2);
        int length = block.length;
        for(int l = 0; l < length; l ++) {
            String hex = Integer.toHexString(block[l]);
            int len = hex.length();
            if(len == 1) {
                hex = "0"+ hex;
            }
            if(len > 2) {
                hex = hex.substring(len - 2, len);
            }
            buf.append(hex.toUpperCase());
            if(l < length - 1) {
                buf.append(':');
            }
        }

        return buf.toString();
    }

    /**
     * The algorithm name match is case-sensitive, so only SHA1 or MD5 can succeed; any other name
     * returns false even if MessageDigest accepts it. A failed hash comes back empty and never
     * equals a fingerprint.
     */
    public boolean isSignatureValid() {
        if(sha1Fingerprint == null&&md5Fingerprint==null) {
            return false;
        } else {
            this.currentSignature = getSignatureHash();
            if ((TextUtils.equals(algorithm, "SHA1")&& this.currentSignature.equals(sha1Fingerprint)) || (TextUtils.equals(algorithm, "MD5") && this.currentSignature.equals(md5Fingerprint))) {
                return true;
            }
            return false;
        }
    }
}
