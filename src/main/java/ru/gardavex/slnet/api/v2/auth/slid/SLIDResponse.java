package ru.gardavex.slnet.api.v2.auth.slid;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

/**
 * Ответ на запросы связанные с авторизацией в SL ID.
 */
public class SLIDResponse extends SLResponse {

	//Properties

	private static final String USER_ID = "user_id";

	/**
	 * Maps the JSON key user_id. The field is a boxed Long, so it stays null when the key is
	 * absent.
	 */
	@SerializedName(USER_ID)
	private Long userId;

	//Override

	@Override
	public String toString() {
		return "SlidResponse{" +
				"userId=" + userId +
				'}';
	}

	//Setters and Getters

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}

}
