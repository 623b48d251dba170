/*
 * Chat user entity for robot accounts, keyed by a lowercased name.
 */
package com.solnemex.lehuo.chat.domain;

/**
 * Robot user entity
 *
 */
public class RobotUser extends EaseUser {


	public RobotUser(String username){
		super(username.toLowerCase());
	}
}
