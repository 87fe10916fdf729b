/*
 * Holds two int codes, 0 and 1, that tell a saved-bitmap restore from a preview-bitmap restore.
 */
package com.evberel.photoeditor.editoractivity;

public class EditorSaveConstants
{

    public final static int RESTORE_SAVED_BITMAP = 0;
    public final static int RESTORE_PREVIEW_BITMAP = 1;
}
