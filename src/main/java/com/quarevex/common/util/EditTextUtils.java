/*
 * Reads trimmed text from views and checks the shape of a phone number.
 */
package com.quarevex.common.util;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextUtils {


    /**
     * Returns "" for a null view or null or empty text, otherwise trimmed text; the overload is
     * picked by the argument's static type.
     */
    public static String getTrimmedText(EditText editText) {
        return  editText != null && editText.getText() != null && !"".equals(editText.getText().toString()) ? editText.getText().toString().trim() : "";
        
    }
    
    public static String getTrimmedText(TextView textView) {
        return  textView != null && textView.getText() != null && !"".equals(textView.getText().toString()) ? textView.getText().toString().trim() : "";
        
    }
    
    public static String getTrimmedText(Button button) {
        return  button != null && button.getText() != null && !"".equals(button.getText().toString()) ? button.getText().toString().trim() : "";
        
    }
    
    public static boolean isPhoneNumber(String mobile){  
       
       String rex = "\\d{11}";
       // matches needs the whole string to be exactly eleven ASCII digits; a null argument throws
       // NullPointerException.
       return  mobile.matches(rex);
       
   }  
}
