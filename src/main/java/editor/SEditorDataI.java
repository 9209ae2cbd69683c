/*
 * Contract for editor data that takes image paths singly, by array or by list, and yields
 * SEditorData lists.
 */
package editor;

import java.util.List;

public interface SEditorDataI{

    void addImage(String mPath);

    void addImageArray(String[] maPath);

    void addImageList(List<String> maPath);

    List<SEditorData> buildEditData();

    int getImageCount();

    String getTitleData();

    boolean isContentEmpty();
}
