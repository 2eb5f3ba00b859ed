/*
 * Looks up the system clipboard service from the Context given, keeps it in a field and returns
 * it.
 */
package com.alnoza.data;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制工具类
 *
 */


public class CopyText {
	ClipboardManager clip=null;
	public ClipboardManager getCopyText(Context context){
		
		clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
		
		return clip;
	}
	
	
}
