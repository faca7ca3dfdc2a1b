/*
 * Lazily created singleton holding a static stack of chat ids that callers push, look up and
 * remove.
 */
package com.cytavo.official.cache.im.manager;

import java.util.Stack;

public class ChatManager {
	private static Stack<String> chatStack;
	private static ChatManager instance;
	
	private ChatManager(){
		if(chatStack == null){
			chatStack = new Stack<String>();
		}
	}
	
	public static ChatManager getChatManager(){
		if(instance == null){
			instance = new ChatManager();
		}
		return instance;
	}
	
	public void addChat(String chatB){
		if(chatStack == null){
			chatStack = new Stack<String>();
		}
		chatStack.add(chatB);
	}
	
	public String getLastChat(){
		// Throws NoSuchElementException when nothing has been added.
		return chatStack.lastElement();
	}
	
	public boolean isChating(String string){
		return chatStack.contains(string);
	}
	
	public void removeChat(String chat){
		if(chatStack != null){
			// Only the first matching entry is removed; later duplicates stay on the stack.
			int index = chatStack.indexOf(chat,0);
			if(index == -1)
				return;
			chatStack.removeElementAt(index);
		}
		
	}
}
