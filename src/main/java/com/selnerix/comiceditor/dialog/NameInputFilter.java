/*
 * Limits the text typed into the name field to letters, digits and underscores.
 */
package com.selnerix.comiceditor.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public class NameInputFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
		   for (int i=start;i<end;i++) {
			   char c=source.charAt(i);
			   if (!Character.isLetterOrDigit(c) && c!='_') {
				   // A single disallowed character rejects the whole insertion, so pasting a b
				   // inserts nothing. Returning null accepts the source unchanged.
				   return ""; 
			   }
		   }
		   return null;
		}

}
