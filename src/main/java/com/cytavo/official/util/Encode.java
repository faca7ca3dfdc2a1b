/*
 * Exposes a natively implemented string encoder and helpers that read this app's own signing
 * certificate. encodeMD5 returns the result of the native GetEncodeStr. getSignMD5 hashes the
 * first signature into a hex string. getSingInfo feeds that signature to parseSignature, which
 * prints certificate fields to standard output.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.cytavo.official.CytavoApp;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 加密
 */
public class Encode {
	static {
		/* 加载jni so库 */
		System.loadLibrary("Encode");
	}

	/**
	 * Bound to the library loaded in the static block, so a missing library makes class
	 * initialization fail with UnsatisfiedLinkError.
	 */
	public native static String GetEncodeStr(String message, Context context);

	/**
	 * md5加密Encode
	 */
	public static synchronized String encodeMD5(String key, Context context) {

		// The method is synchronized on the class, so concurrent callers enter the native encoder
		// one at a time.
		String ret;
		if (StringUtils.isEmpty("")) {
			ret = GetEncodeStr(key, context);
		} else {
			ret = new String(Hex.encodeHex(DigestUtils.md5("" + key)));
		}

		return ret;
	}


	// 获取指定包名的签名信息
	public static Signature[] getRawSignature(Context context, String packageName) {
		// Returns null for a null or empty name, an unknown package or missing package info;
		// otherwise it returns the signatures array as the package manager reports it.
		if ((packageName == null) || (packageName.length() == 0))
			return null;
		PackageManager localPackageManager = context.getPackageManager();
		PackageInfo localPackageInfo;
		try {
			localPackageInfo = localPackageManager.getPackageInfo(packageName,
					64);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return null;
		}

		if (localPackageInfo == null)
			return null;
		return localPackageInfo.signatures;
	}

	public static String getSignMD5() {
		try {

			Signature[] arrayOfSignature = Encode.getRawSignature(
					CytavoApp.getInstance(), CytavoApp.getInstance()
					.getPackageName());
			if ((arrayOfSignature == null) || (arrayOfSignature.length == 0))
				return null;

			// Only the first signature is hashed; a null or empty array already returned null
			// above.
			Signature localSignature = arrayOfSignature[0];
			MessageDigest localMessageDigest = MessageDigest.getInstance("md5");
			localMessageDigest.update(localSignature.toByteArray(), 0,
					localSignature.toByteArray().length);
			byte[] key = localMessageDigest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			// Each byte becomes two lowercase hex digits: 0x0A prints as a, so a leading 0 is
			// added to give 0a.
			for (int j = 0; j < key.length; j++) {
				String keya = Integer.toHexString(0xFF & key[j]);
				if (keya.length() == 1)
					stringbuffer.append("0");
				stringbuffer.append(keya);
			}
			return stringbuffer.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other failure is printed and also ends in null.
		return null;
	}

	public static void getSingInfo(Context context) {
		try {
			// An empty signatures array throws inside the try, and the exception is only printed.
			Signature s = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 64).signatures[0];
			parseSignature(s.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("signName:" + cert.getSigAlgName());
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + signNumber);
			System.out.println("subjectDN:"
					+ cert.getSubjectDN().toString());
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}
}
