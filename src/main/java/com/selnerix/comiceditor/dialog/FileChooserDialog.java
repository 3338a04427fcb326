/*
 * Full-screen dialog that lists the files with a given ending in one folder and reports the one
 * tapped. showFiles builds the displayed names with Comic.EXTENSION removed and keeps the File
 * array in the same order. FileItemClickListener then indexes that array by list position, so both
 * must come from the same listing.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnerix.comiceditor.Comic;
import com.selnerix.comiceditorlite.R;

import java.io.File;
import java.io.FilenameFilter;

public class FileChooserDialog extends Dialog {
	File[] files;
	ColorListener listener;
	private Context context;
	
	public FileChooserDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.opendialog);
	    getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    
	    ListView lv=(ListView)findViewById(R.id.listOpenFileDialog);

	    AdapterView.OnItemClickListener itemClickListener=new FileItemClickListener(this);
	    
	    lv.setOnItemClickListener(itemClickListener);
	}
	
	public void showFiles(File dir,String filter, ColorListener listener) {
		// Creates the folder if it does not exist, so listFiles has a directory to read.
		dir.mkdirs();
		this.listener=listener;
		
		FilenameFilter filefilter=new ExtensionFilter(this,filter);
		
		File f[]=dir.listFiles(filefilter);
		// An unreadable folder lists nothing.
		if (f==null) f=new File[0];
		
		String[] names=new String[f.length];
		
		int i=0;
		
		for (File ff : f) {
			// replace removes every occurrence of Comic.EXTENSION. names[i] always matches f[i] by
			// index, which is what lets a list position map back to its File.
			names[i]=ff.getName().replace(Comic.EXTENSION,"");
			i++;
		}
		
		files=f;
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,names);
		
		adapter.notifyDataSetChanged();
		
		ListView lv=(ListView)findViewById(R.id.listOpenFileDialog);
		lv.setAdapter(adapter);
	}

}
