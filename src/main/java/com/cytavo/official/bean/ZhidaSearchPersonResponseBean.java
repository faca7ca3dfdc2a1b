/*
 * Wraps one page of person search results with paging counters in its data field. Each Person is
 * Parcelable, so it can be passed between Android components.
 */
package com.cytavo.official.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytavo.official.http.CommonParams;

import java.util.List;

public class ZhidaSearchPersonResponseBean extends CommonParams {

	public class Data {
		public int totalPage;
		public int isLastPage;
		public List<Person> content;
		public int curPage;
	}

	public static class Person implements Parcelable {
		public int uid;
		public String name;
		public String userTitle;
		public String avatar;
		public int vip;
		public boolean isVip;
		public int answerCount;
		public int listenCount;
		public int praiseCount;
		public int beFollowUserCount;
		public boolean selected;

		/**
		 * Reads fields in exactly the order writeToParcel writes them: uid, name, userTitle, vip,
		 * the three counts, avatar, then selected. Changing one order without the other shifts
		 * every later value. isVip and beFollowUserCount are never parceled, so after a round trip
		 * they are false and 0.
		 */
		protected Person(Parcel in) {
			uid = in.readInt();
			name = in.readString();
			userTitle = in.readString();
			vip = in.readInt();
			answerCount = in.readInt();
			listenCount = in.readInt();
			praiseCount = in.readInt();
			avatar = in.readString();
			selected = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(uid);
			dest.writeString(name);
			dest.writeString(userTitle);
			dest.writeInt(vip);
			dest.writeInt(answerCount);
			dest.writeInt(listenCount);
			dest.writeInt(praiseCount);
			dest.writeString(avatar);
			// selected travels as one byte, 1 for true and 0 for false, and is read back as true
			// for any non-zero byte.
			dest.writeByte((byte) (selected ? 1 : 0));
		}

		public static final Creator<Person> CREATOR = new Creator<Person>() {
			@Override
			public Person createFromParcel(Parcel in) {
				return new Person(in);
			}

			@Override
			public Person[] newArray(int size) {
				return new Person[size];
			}
		};
	}

	public Data data;

}
