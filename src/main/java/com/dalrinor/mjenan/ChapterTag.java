package com.dalrinor.mjenan;

/**
 * One entry of the table of contents, held as the tag of its view in Mjenan.
 */
class ChapterTag
{
    final int index;
    final String title;
    final String fileName;
    // True for a section: an entry with entries under it and no chapter file of its own.
    final boolean isSection;

    ChapterTag(int index, String title, String fileName)
    {
        this.index = index;
        this.title = title;
        this.fileName = fileName;
        this.isSection = fileName.length() == 0;
    }
}
