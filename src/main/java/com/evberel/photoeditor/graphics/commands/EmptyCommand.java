/*
 * Identity command: process returns the very Bitmap instance it receives, with no copy, so the
 * caller's input and result are one object.
 */
package com.evberel.photoeditor.graphics.commands;

import android.graphics.Bitmap;

public class EmptyCommand implements ImageProcessingCommand
{
    public static final String ID = "com.evberel.photoeditor.graphics.commands.EmptyCommand";

    @Override
    public Bitmap process(Bitmap orriginal)
    {
        return orriginal;
    }

    @Override
    public String getId()
    {
        return ID;
    }
}
