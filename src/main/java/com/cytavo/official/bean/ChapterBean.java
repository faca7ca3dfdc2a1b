/*
 * Serializable chapter node with a name, an int section number and a list of child ChapterBeans,
 * so chapters nest into a tree of any depth. No serialVersionUID is declared, so the runtime
 * derives one from the class shape.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterBean implements Serializable {
	private String chapterName;
	private ArrayList<ChapterBean> childSections;
	private int section;

	public String getChapterName() {
		return chapterName;
	}

	public ArrayList<ChapterBean> getChildSections() {
		return childSections;
	}

	public int getSection() {
		return section;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setChildSections(ArrayList<ChapterBean> childSections) {
		this.childSections = childSections;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
