/*
 * Mutable holder that pairs an input string with an image path; both start as null, and the class
 * sets no rule on which one is filled.
 */
package editor;

/**
 * 富文本编辑器的一段内容: 文字或图片
 */
public class SEditorData {

	private String inputStr;
	private String imagePath;

	public String getInputStr() {
		return inputStr;
	}

	public void setInputStr(String inputStr) {
		this.inputStr = inputStr;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
