/*
 * Links a native UI layer to a list.xml configuration file in a deviceList folder on external
 * storage. Construction calls the native initializer. The get method reads the whole file into a
 * String, and the set method writes a byte array over it.
 */
package com.melsatra.MobileClientLib;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LibUIInterface 
{
	public LibUIInterface()
	{
		nativeInitUIInterface();
	}	
	public native void nativeInitUIInterface();
		
	public boolean javaUIInterfaceInit()
	{
		System.out.println("javaUIInterfaceInit");
		return false;
	}
	public void javaUIInterfaceFinish()
	{
		System.out.println("javaUIInterfaceFinish");
	}	
	
	//deviceList/list.xml
	private String xmlPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/deviceList/";

	public String javaUIGetConfigureXml()
	{
		String xmlString = "";
		try {
			FileInputStream xmlInputStream = new FileInputStream(xmlPath + "list.xml");
			ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
			byte[] buffer = new byte[2048];
			int len = 0;
			// Reads in 2048-byte chunks until read returns -1. For example, a 5000-byte file takes
			// three reads of 2048, 2048 and 904 bytes.
			while((len = xmlInputStream.read(buffer)) != -1)
			{
				baos.write(buffer, 0, len);
			}
			xmlInputStream.close();
			buffer = baos.toByteArray();
			// Decodes the bytes with the platform default charset.
			xmlString = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlString;
	}
		
	public boolean javaUISetConfigureXml(byte buffer[], int size) 
	{
		System.out.println("javaUISetConfigureXml " +buffer+":"+size);
		 BufferedOutputStream out = null;
		try {
			File fileDir = new File(xmlPath);
			File fileXml = new File(xmlPath + "list.xml");
			if (!fileDir.exists()) {
				// mkdir creates only the last folder, so the external storage root must already
				// exist.
				fileDir.mkdir();
			}
			if (fileXml.createNewFile()) {
				System.out.println("createNewFile success");
			}
			// FileOutputStream truncates the existing file, so the whole array replaces the old
			// content.
			out = new BufferedOutputStream(new FileOutputStream(fileXml));
			out.write(buffer);
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != out)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	

	
}
