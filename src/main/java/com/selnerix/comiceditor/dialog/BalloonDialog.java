/*
 * Central hub for the comic editor's dialogs. It keeps one shared instance, created by init, which
 * holds the activity and every reusable dialog and menu, and each static show method forwards to
 * that instance. Each open method creates its dialog on first use, loads it with the caller's data
 * and listener, and then calls activity.showDialog with a fixed numeric id. getDialog maps those
 * same ids back to the held objects, so the id in an open method and its case in getDialog must
 * stay in step. Feedback text and the web page go out through intents rather than dialogs.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.selnerix.comiceditor.ActionMenu;
import com.selnerix.comiceditor.Bubble;
import com.selnerix.comiceditor.CameraPreview;
import com.selnerix.comiceditor.CameraView;
import com.selnerix.comiceditor.ColorMode;
import com.selnerix.comiceditor.ComicEditorActivity;
import com.selnerix.comiceditor.FrameItem;
import com.selnerix.comiceditor.ImageTarget;
import com.selnerix.comiceditor.SelectionOverlay;
import com.selnerix.comiceditor.TextItem;
import com.selnerix.comiceditorlite.R;

import java.io.File;

public class BalloonDialog {

	private ComicEditorActivity activity;
	/**
	 * Each dialog is built on first use and then reused, so the open methods replace its content
	 * and listener on every call instead of building a new one.
	 */
	private ImageChooserDialog imageChooser =null;
	private BubbleDialog bubbleDialog =null;
	private TextClipDialog textClipDialog=null;
	private CameraDialog cameraDialog=null;
	private FileChooserDialog fileChooserDialog=null;
	private TextInputDialog textInputDialog=null;
	private YesNoDialog yesNoDialog=null;
	private InfoDialog infoDialog=null;
	private BaseDialog baseDialog=null;
	private OptionListDialog optionListDialog=null;
	private YesNoDialog closeDialog=null;
	private WhatsNewDialog whatsNewDialog = null;
	private FontPickerDialog fontPicker = null;
	private ActionMenu filterMenu=null;
	private ActionMenu angleMenu = null;
	

	/**
	 * Unlike the fields above, these are rebuilt on every open from the ActionMenu or
	 * FontPickerDialog that owns them.
	 */
	private Dialog fontDialog=null;
	private Dialog filterDialog = null;
	private Dialog angleDialog = null;
	
	/**
	 * Set by the constructor and read by every static method, so init must run first; otherwise
	 * those calls throw NullPointerException.
	 */
	private static BalloonDialog instance = null;
	
	// added to a filter value to select its variant without border
	public static int borderOffset = 10000;
	
	/**
	 * Registers itself as the shared instance, and a later construction replaces the earlier one.
	 */
	protected BalloonDialog(ComicEditorActivity activity){
		this.activity=activity;
		instance = this;
	}
	public static BalloonDialog getInstance() {
		return instance;
	}
	public static void showImageChooser(int startColor, ComicEditorListener listener) {
		instance.openImageChooser(startColor, true, listener);
	}
	/**
	 * alpha allows picking the transparency; the overload without it passes true.
	 */
	public static void showImageChooser(int startColor, boolean alpha,ComicEditorListener listener) {
		instance.openImageChooser(startColor, alpha, listener);
	}
	public static void pickImage(CameraPreview v) {
		instance.pickImageFrom(v);
	}
	public static void init(ComicEditorActivity act) {
		new BalloonDialog(act);
	}
	public static void showFullVersionNotice(boolean limit, ChangeListener callback) {
		instance.openFullVersionNotice(limit,callback);
	}
	public static void showFilterMenu(ImageTarget target) {
		instance.openFilterMenu(target);
	}
	public static void showTextClipDialog(TextItem textItem, SelectionOverlay selectionOverlay) {
		instance.openTextClipDialog(textItem,selectionOverlay);
	}
	public static void showCameraDialog(FrameItem frameItem,SelectionOverlay selectionOverlay) {
		instance.openCameraDialog(frameItem,selectionOverlay);
	}
	public static void showFontPicker(FontPickerListener callback) {
		instance.openFontPicker(callback);
	}
	public static void showOptionList(FileListener listener) {
		instance.openOptionList(listener);
	}
	public static void showCloseConfirm(ChangeListener listener) {
		instance.openCloseConfirm(listener);
	}
	public static void showBubbleDialog(Bubble bubble,SelectionOverlay overlay) {
		instance.openBubbleDialog(bubble,overlay);	
	}
	public static void showFileChooser(File dir, String extension, ColorListener listener) {
		instance.openFileChooser(dir,extension,listener);
	}
	public static void shareText(String text) {
		instance.sendEmail(text);
	}
	public static void showYesNo(String title, String msg,ChangeListener listener) {
		instance.openYesNo(title,msg,listener);
	}
	public static void showTextInput(String title, String body,String starttext,ChangeListener callback) {
		instance.openTextInput(title,body,starttext,callback);
	}
	public static void showWhatsNew() {
		instance.openWhatsNew();
	}
	public static void showDeleteConfirm(ChangeListener listener) {
		instance.confirmDelete(listener);
	}
	public static void showAngleMenu(ImageTarget target) {
		instance.openAngleMenu(target);
		
	}
	public static void showInfo() {
		instance.openInfo();
	}
	public static void openWebsite() {
		instance.launchWebsite();		
	}
	// Both run the vignette editor's task later on the activity's handler.
	public static void startCapture(Runnable task) {
		instance.activity.getHandler().post(task);
	}
	public static void startZoomReset(Runnable task) {
		instance.activity.getHandler().post(task);
	}
	
	/**
	 * Turns the id given to activity.showDialog into the held dialog. Id 18, any id outside 11 to
	 * 26, and any dialog not yet created all give null.
	 */
	public Dialog getDialog(int id){
		Dialog dialog=null;
		switch(id){
		case 12:
			dialog=bubbleDialog;
			break;
		case 13:
			dialog=imageChooser;
			break;
		case 14:
			dialog=fileChooserDialog;
			break;
		case 15:
			dialog=yesNoDialog;
			break;
		case 24:
			dialog=filterDialog;
			break;
		case 17:
			dialog=infoDialog;
			break;
		case 25:
			dialog=angleDialog;
			break;
		case 19:
			dialog=optionListDialog;
			break;
		case 11:
			dialog=cameraDialog;
			break;
		case 20:
			dialog=baseDialog;
			break;
		case 26:
			dialog=textClipDialog;
			break;
		case 22:
			dialog=closeDialog;
			break;
		case 16:
			dialog=textInputDialog;
			break;
		case 21:
			dialog=whatsNewDialog;
			break;
		case 23:
			dialog=fontDialog;
			break;
		default:
			dialog=null;
			break;
		}
		return dialog;
	}
	
	
	/**
	 * Alpha, colour and listener are applied on every call before the dialog is shown, so a reused
	 * chooser never keeps the previous caller's settings.
	 */
	protected void openImageChooser(int startColor, boolean alpha, ComicEditorListener listener) {
		if (imageChooser==null) {
			imageChooser=new ImageChooserDialog(activity);
		}
		imageChooser.setAlphaEnabled(alpha);
		imageChooser.setColor(startColor);
		imageChooser.setListener(listener);
		activity.showDialog(13);
	}

	protected void openFilterMenu(ImageTarget target) {
		// Items are added only the first time; later opens reuse them and only rebuild the dialog
		// and swap the listener.
		if (filterMenu==null) {
			filterMenu=new ActionMenu(activity,24);

			Resources res=activity.getResources();

			String withBorder=res.getString(R.string.withborder);
			String noBorder=res.getString(R.string.withoutborder);

			// The nine bordered entries carry the plain mode value.
			filterMenu.addItem(res,withBorder,R.drawable.rgb,ColorMode.RGB.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.bw,ColorMode.BW.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.fnormal,ColorMode.NORMAL.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.bwg,ColorMode.BWQ.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.sepia,ColorMode.SEPIA.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.r,ColorMode.R.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.g,ColorMode.G.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.b,ColorMode.B.getValue());
			filterMenu.addItem(res,withBorder,R.drawable.bw2,ColorMode.GRAY.getValue());
			
			// The eight borderless entries carry the mode value plus borderOffset, so a mode value
			// v becomes v + 10000. BWQ has only a bordered entry.
			filterMenu.addItem(res,noBorder,R.drawable.rgb,ColorMode.RGB.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.bw,ColorMode.BW.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.fnormal,ColorMode.NORMAL.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.sepia,ColorMode.SEPIA.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.r,ColorMode.R.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.g,ColorMode.G.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.b,ColorMode.B.getValue()+borderOffset);
			filterMenu.addItem(res,noBorder,R.drawable.bw2,ColorMode.GRAY.getValue()+borderOffset);
		}
		
		// A new dialog is built on each open and stored for getDialog(24).
		filterDialog = filterMenu.createDialog(activity.getResources().getString(R.string.filter));
		
		filterMenu.setListener(target);

		activity.showDialog(24);
		
	}
	
	protected void openAngleMenu(ImageTarget target) {
		if (angleMenu==null) {
			angleMenu=new ActionMenu(activity,25);
			
			Resources r=activity.getResources();
			
			// Each item's value is the rotation in degrees, the same as its label.
			angleMenu.addItem(r,"30°",R.drawable.rotate,30);
			angleMenu.addItem(r,"45°",R.drawable.rotate,45);
			angleMenu.addItem(r,"90°",R.drawable.rotate,90);
			angleMenu.addItem(r,"180°",R.drawable.rotate,180);
			angleMenu.addItem(r,"270°",R.drawable.rotate,270);
		}

		angleDialog = angleMenu.createDialog(activity.getResources().getString(R.string.angle));
		angleMenu.setListener(target);
		activity.showDialog(25);
	}
	
	protected void openTextClipDialog(TextItem textItem, SelectionOverlay selectionOverlay) {
		if (textClipDialog==null) {
			textClipDialog=new TextClipDialog(activity);
		}
		// populate runs before showDialog, so the reused dialog shows this item and overlay.
		textClipDialog.populate(textItem,selectionOverlay);
		activity.showDialog(26);
	}
	
	protected void openCameraDialog(FrameItem frameItem, SelectionOverlay selectionOverlay) {
		if (cameraDialog==null) {
			// The camera view is fetched only when the dialog is first built; later opens reuse it
			// and only attach the new frame and overlay.
			CameraView cv=activity.getCameraView();
			cameraDialog=new CameraDialog(activity,cv);
		}
		cameraDialog.attachEditor(frameItem,selectionOverlay);
		activity.showDialog(11);
	}
	
	/**
	 * The listener is set before createDialog, and fontDialog is replaced on every open; the
	 * activity drops its managed dialog 23, so showDialog asks getDialog(23) for the new one.
	 */
	protected void openFontPicker(FontPickerListener listener) {
		if (fontPicker==null) {
			// Built once with id 23, which it later uses to dismiss the managed dialog.
			fontPicker=new FontPickerDialog(activity,23);
		}
		fontPicker.setListener(listener);
		fontDialog = fontPicker.createDialog(activity.getResources().getString(R.string.font));
		activity.removeDialog(23);
		activity.showDialog(23);
	}
	
	protected void openOptionList(FileListener listener) {
		if (optionListDialog==null) {
			optionListDialog=new OptionListDialog(activity);
		}
		optionListDialog.setListener(listener);
		activity.showDialog(19);
	}

	protected void openCloseConfirm(ChangeListener listener) {
		// The close confirmation has its own YesNoDialog under id 22, separate from the general
		// yes/no dialog under id 15, so one never carries the other's title or listener.
		if (closeDialog==null) {
			closeDialog=new YesNoDialog(activity);
		}
		Resources res=activity.getResources();
		String title=res.getString(R.string.closetitle);
		String msg=res.getString(R.string.closemsg);
		
		closeDialog.setup(title,msg,listener);
		activity.showDialog(22);
	}
	
	protected void openBubbleDialog(Bubble bubble,SelectionOverlay overlay) {
		if (bubbleDialog==null) {
			bubbleDialog=new BubbleDialog(activity);
		}
		bubbleDialog.populate(bubble,overlay);
		activity.showDialog(12);
	}
	
	protected void openFileChooser(File dir,String extension,ColorListener listener) {
		if (fileChooserDialog == null) {
			fileChooserDialog = new FileChooserDialog(activity);
		}
		// The folder is listed and the listener set before the dialog is shown.
		fileChooserDialog.showFiles(dir, extension, listener);
		activity.showDialog(14);
	}
	
	protected void sendEmail(String text) {
		// Builds a plain-text send intent with a fixed recipient and subject and wraps it in a
		// chooser, so the user picks the mail app.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@studio.example"});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Comics Editor");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		intent=Intent.createChooser(intent,"E.Mail..");
		if (intent!=null) activity.startActivity(intent);
	}
	
	protected void openYesNo(String title, String msg,ChangeListener listener) {
		if (yesNoDialog==null) {
			yesNoDialog = new YesNoDialog(activity);
		}
		// openFullVersionNotice and confirmDelete also come through here, so all three share
		// dialog 15.
		yesNoDialog.setup(title,msg,listener);
		activity.showDialog(15);
	}
	
	protected void openTextInput(String title, String body,String starttext,ChangeListener callback) {
		if (textInputDialog==null) {
			textInputDialog = new TextInputDialog(activity);
		}
		textInputDialog.setup(title,body,starttext,callback);
		activity.showDialog(16);
	}

	protected void openWhatsNew() {
		if (whatsNewDialog==null) {
			whatsNewDialog = new WhatsNewDialog(activity);
		}
		// The content is reloaded on every open.
		whatsNewDialog.loadWhatsNew();
		activity.showDialog(21);
	}

	protected void pickImageFrom(CameraPreview v) {
		activity.pickImage(v);
	}

	/**
	 * Clearing these three makes the next open rebuild them with the new activity. The other
	 * cached dialog fields are left as they are.
	 */
	public void attach(ComicEditorActivity act) {
		activity = act;
		fontPicker = null;
		filterMenu = null;
		angleMenu = null;
	}

	protected void openFullVersionNotice(boolean limit, ChangeListener listener) {
		Resources res=activity.getResources();
		
		String msg;
		String buy;
		// Both branches use the same title; limit only chooses which message appears.
		if (limit) {
			msg=res.getString(R.string.market);
			buy=res.getString(R.string.onlyinfullversionlimited);
		} else {
			msg=res.getString(R.string.market);
			buy=res.getString(R.string.onlyinfullversion);
		}
		// The title goes first and the message second, shown through the shared yes/no dialog
		// under id 15.
		openYesNo(msg,buy,listener);
	}
	protected void openInfo() {
		if (infoDialog==null) {
			infoDialog=new InfoDialog(activity);
		}
		// The info dialog takes no arguments, so it is only created once and then shown.
		activity.showDialog(17);
	}

	protected void confirmDelete(ChangeListener listener) {
		Resources res=activity.getResources();
		openYesNo(res.getString(R.string.deleteelement),res.getString(R.string.askdeleteelement),listener);
	}
	
	protected void launchWebsite() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
		activity.startActivity(intent);
	}
	
}
