/*
 * Shows the file manager's rows from two parallel lists the caller owns: items holds display names
 * and paths the full paths, matched by index, so both must be the same length. getView picks each
 * row's text and icon. The two marker rows at the top get the root and parent-folder labels,
 * folders get an icon chosen by whether their name mentions video, and files get one chosen
 * through getMIMEType. The lists are held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdabex.intercom.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the file manager: names and paths are paired by index. Below the root the caller puts
 * "rootPath" and "upperPath" first; they show as the root and parent-folder rows.
 */
public class OpenFileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount follows items, so paths must have at least as many
	 * entries.
	 */
	private List<String> items;
	private List<String> paths;

	public OpenFileAdapter(Context context, List<String> items, List<String> paths) {
		this.context = context;
		this.items = items;
		this.paths = paths;
		inflater = LayoutInflater.from(context);
	}

	public String getFilePath(int position) {
		return paths.get(position);
	}

	/**
	 * MIME type by the file's extension; the wildcard type when the extension is unknown.
	 */
	public String getMIMEType(File f) {
		// Locale.US keeps lower-casing the same under every device locale, so the table's
		// lower-case extensions always match.
		String name = f.getName().toLowerCase(Locale.US);
		int dot = name.lastIndexOf('.');
		// Example: "clip.MP4" gives "mp4" and video/mp4; "notes" has no dot and gives "", which no
		// row matches; "a.tar.gz" gives only "gz".
		String end = dot < 0 ? "" : name.substring(dot + 1);
		for (String[] type : MIME_TABLE) {
			if (type[0].equals(end)) {
				return type[1];
			}
		}
		// Any extension missing from the table, or no extension at all, ends here.
		return "*/*";
	}

	/**
	 * Searched in order and the first equal extension wins; entries must be lower case to match
	 * the lowered name.
	 */
	private static final String[][] MIME_TABLE = { { "jpg", "image/jpeg" },
			{ "jpeg", "image/jpeg" }, { "png", "image/png" }, { "gif", "image/gif" },
			{ "bmp", "image/bmp" }, { "avi", "video/x-msvideo" }, { "mp4", "video/mp4" },
			{ "3gp", "video/3gpp" }, { "wav", "audio/x-wav" }, { "mp3", "audio/mpeg" },
			{ "amr", "audio/amr" }, { "txt", "text/plain" } };

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.openfile_item, parent, false);
			hold = new Holder();
			hold.icon = (ImageView) convertView.findViewById(R.id.icon);
			hold.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		String name = items.get(position);
		File f = new File(paths.get(position));
		// A row is a marker only when both marker names sit at positions 0 and 1; at the root they
		// are absent, so a file named "rootPath" there shows as a normal row unless "upperPath"
		// follows it.
		boolean special = position < 2 && items.size() >= 2 && items.get(0).equals("rootPath")
				&& items.get(1).equals("upperPath");
		if (special && position == 0) {
			hold.text.setText(context.getString(R.string.rootDir));
			hold.icon.setImageResource(R.drawable.root_icon);
		} else if (special) {
			hold.text.setText(context.getString(R.string.upperDir));
			hold.icon.setImageResource(R.drawable.upper_icon);
		} else {
			hold.text.setText(name);
			// Folders count as video by name, so "My Video" does and "Clips" does not. Files count
			// as video by MIME type, so "a.3gp" does and "a.mp3" does not.
			boolean video = f.isDirectory() ? name.toLowerCase(Locale.US).contains("video")
					: getMIMEType(f).startsWith("video/");
			if (f.isDirectory()) {
				// Every entry that is not video, text and audio files included, gets the image
				// icon of its kind.
				hold.icon.setImageResource(video ? R.drawable.video_file_icon : R.drawable.image_file_icon);
			} else {
				hold.icon.setImageResource(video ? R.drawable.video_icon : R.drawable.image_icon);
			}
		}
		return convertView;
	}

	class Holder {
		ImageView icon;
		TextView text;
	}
}
