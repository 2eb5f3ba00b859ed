/*
 * Bundles one ImageView and one TextView as package-visible fields, with no behavior.
 */
package com.alnoza.data;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView imageView;
	TextView textView;

}
