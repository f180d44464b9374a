/*
 * Builds a file upload field from an inner TextInputTag, which shows the file name, and a LabelTag
 * button drawn at its right edge. Each frame, renderAt measures the label text, sizes and places
 * both children from this tag's bounds, then renders them. While focused, writeTo sends itemId and
 * a value that ZoomiWebView.encodeValue builds from itemId and the file name's extension.
 * setSequence forwards the size to both children, so their text scales with the field.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.graphics.Paint;
import android.graphics.Rect;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import java.io.DataOutputStream;

import app.ui.render.Painter;

/**
 * the Tag is the form element named upload
 */
public class UploadTag extends TagItem {

    /**
     * Static and overwritten by every constructor with the resource string, so all instances share
     * the value loaded last.
     */
    public static String label = "Upload";

    private String fileName = "";

    private int fileIndex;

    private String uploadUrl = "";

    private TextInputTag mInputTextTag;

    private LabelTag mLabelTag;

    private String filePath;

    private String getExtension(){
        String extension = "";

        // The name comes from the inner editor, so it is empty until a render has created that
        // editor.
        String fileName = getText();
        // With no dot, lastIndexOf gives -1 and substring(0) returns the whole name; for
        // "a.tar.gz" the result is "gz".
        int i = fileName.lastIndexOf(".");

        extension = fileName.substring(i + 1);

        return extension;
    }
    
    
    public UploadTag() {
        mInputTextTag = new TextInputTag();
        // Setting editing makes the inner editor non-focusable once it is created.
        mInputTextTag.setEditing(true);
        
        mLabelTag = new LabelTag();
        
        label = AppSettings.getContext().getString(R.string.button_uploadfile);
        
        mLabelTag.setText(label);
    }
    
    public String getText() {
        return mInputTextTag.getText();
    }
    
    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        Rect rect = new Rect();
        
        Paint paint = mLabelTag.getPaint();
        if (paint == null) {
            paint = p.getPaint();
        }
        paint.getTextBounds(mLabelTag.getText(), 0, mLabelTag.getText().length(), rect);
        
        // The label is the text width plus 5 pixels on each side, so text 60 wide gives labelWidth
        // 70.
        int labelWidth = (rect.right + 5 - rect.left) + 5;
                
        // Right-aligns the label: a 300-wide field at parentX 0 with a 70-wide label places the
        // label at 230.
        mLabelTag.setXValue(getWidth() + parentX - labelWidth);
        mLabelTag.setYValue(getYValue());
        mLabelTag.setWidth(labelWidth);
        mLabelTag.setHeight(getHeight());
        mInputTextTag.setXValue(getXValue());
        mInputTextTag.setYValue(getYValue());
        // The text box takes the remaining width minus a 5-pixel gap: 300 - 70 - 5 = 225.
        mInputTextTag.setWidth(getWidth() - mLabelTag.getWidth() - 5);
        mInputTextTag.setHeight(getHeight());
        
        // Both children render at their own stored coordinates, not at parentX and parentY, and
        // the label is drawn after the text box.
        mInputTextTag.renderAt(webView, mInputTextTag.getXValue(), mInputTextTag.getYValue(), layoutRM, kind, p);
        mLabelTag.renderAt(webView, mLabelTag.getXValue(), mLabelTag.getYValue(), layoutRM, kind, p);
        
    }
    
    @Override
    public void writeTo(final DataOutputStream out) {
        final boolean focus = isFocused();

        if (focus) {
            try {
                // The value is recomputed on each focused write and kept for getUploadUrl.
                uploadUrl = ZoomiWebView.encodeValue(itemId, getExtension());
                out.writeInt(itemId);
                out.writeUTF(uploadUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * set the file name
     * @param _fileName
     */
    public void setFileName(final String _fileName) {
        fileName = _fileName;
        // If the inner editor exists, the name goes into it; otherwise the name is stored as the
        // inner tag's text and used when the editor is built.
        mInputTextTag.setTextAndUpdate(fileName);
    }
    
    
    @Override
    public void setSequence(int _sequence) {
        super.setSequence(_sequence);
        mLabelTag.setSequence(_sequence);
        mInputTextTag.setSequence(_sequence);
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setFileIndex(int _fileIndex) {
        fileIndex = _fileIndex;
    }

    public void setFilePath(String _filePath) {
        filePath = _filePath;
        }
}
