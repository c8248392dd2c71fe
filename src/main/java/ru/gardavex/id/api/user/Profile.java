/*
 * Holds a user profile: id, login, user token, state, names, sex, lang, gmt, avatar, registration
 * date, auth contact id, contacts and role names. JSON maps onto the fields through the snake_case
 * keys named in the annotations, and the setters let callers change them later. The Parcelable
 * support moves a profile between Android components. writeToParcel and the Parcel constructor
 * handle all sixteen fields in one fixed order and must stay in step, so a new field goes in at
 * the same position in both.
 */
package ru.gardavex.id.api.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.id.api.contact.Contact;

public class Profile implements Parcelable {
	public static final String USER_ID = "userId";
	public static final String SEX = "sex";
	public static final String LAST_NAME = "last_name";
	public static final String FIRST_NAME = "first_name";
	public static final String MIDDLE_NAME = "middle_name";
	public static final String COMPANY_NAME = "company_name";
	public static final String AUTH_CONTACT_ID = "auth_contact_id";
	public static final String AUTH_DISABLE_CODE = "authDisableCode";
	public static final long NULL = -1;

	/**
	 * Boxed Long, so an absent id stays null instead of becoming 0, and the parcel code keeps that
	 * null through writeValue and readValue.
	 */
	private Long id;
	private String login;
	@SerializedName("user_token")
	private String userToken;
	private String state;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	@SerializedName("middle_name")
	private String middleName;
	@SerializedName("company_name")
	private String companyName;
	private String sex;
	private String lang;
	private String gmt;
	private String avatar;
	@SerializedName("date_register")
	private String dateRegister;
	@SerializedName("auth_contact_id")
	private Long authContactId;
	/**
	 * Parcelled with writeTypedList, so Contact must provide the CREATOR that the Parcel
	 * constructor passes to createTypedArrayList.
	 */
	private List<Contact> contacts;
	private List<String> roles;

	/**
	 * Every field starts null until JSON parsing or the setters fill it.
	 */
	public Profile() {
	}

	public Long getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getState() {
		return state;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getSex() {
		return sex;
	}

	public String getLang() {
		return lang;
	}

	public String getGmt() {
		return gmt;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDateRegister() {
		return dateRegister;
	}

	public Long getAuthContactId() {
		return authContactId;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this profile and in
	 * ProfileResponse.findPhone.
	 */
	public List<Contact> getContacts() {
		return contacts;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAuthContactId(Long newAuthContactId) {
		this.authContactId = newAuthContactId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setGmt(String gmt) {
		this.gmt = gmt;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateRegister(String dataRegister) {
		this.dateRegister = dataRegister;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	/**
	 * Joins first and last name only, and the middle name is left out. First "Ivan" and last
	 * "Petrov" give "Ivan Petrov". Only a last name gives "Petrov", and neither gives "".
	 */
	public String getFullName() {
		final StringBuilder builder = new StringBuilder();
		if (firstName != null && firstName.length() > 0) {
			builder.append(firstName);
		}
		if (lastName != null && lastName.length() > 0) {
			// Adds the separator only after an appended first name, so a lone last name gets no
			// leading space.
			if (builder.length() > 0) {
				builder.append(" ");
			}
			builder.append(lastName);
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return "Profile{" +
				"id=" + id +
				", login='" + login + '\'' +
				", userToken='" + userToken + '\'' +
				", state='" + state + '\'' +
				", firstName='" + firstName + '\'' +
				", lastName='" + lastName + '\'' +
				", middleName='" + middleName + '\'' +
				", companyName='" + companyName + '\'' +
				", sex='" + sex + '\'' +
				", lang='" + lang + '\'' +
				", gmt='" + gmt + '\'' +
				", avatar='" + avatar + '\'' +
				", dateRegister='" + dateRegister + '\'' +
				", authContactId=" + authContactId +
				", contacts=" + contacts +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// writeValue, unlike writeLong, tags the value with its type, so a null id survives the
		// round trip and is read back by readValue at the matching step.
		dest.writeValue(this.id);
		dest.writeString(this.login);
		dest.writeString(this.userToken);
		dest.writeString(this.state);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.middleName);
		dest.writeString(this.companyName);
		dest.writeString(this.sex);
		dest.writeString(this.lang);
		dest.writeString(this.gmt);
		dest.writeString(this.avatar);
		dest.writeString(this.dateRegister);
		dest.writeValue(this.authContactId);
		// A null contacts or roles list is written as a -1 length, and createTypedArrayList and
		// createStringArrayList turn that back into null, not an empty list.
		dest.writeTypedList(this.contacts);
		dest.writeStringList(this.roles);
	}

	protected Profile(final Parcel in) {
		// Reads in exactly the order writeToParcel wrote. Swapping two adjacent string reads
		// raises no error but quietly exchanges their values, for example firstName and lastName.
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.login = in.readString();
		this.userToken = in.readString();
		this.state = in.readString();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.middleName = in.readString();
		this.companyName = in.readString();
		this.sex = in.readString();
		this.lang = in.readString();
		this.gmt = in.readString();
		this.avatar = in.readString();
		this.dateRegister = in.readString();
		this.authContactId = (Long) in.readValue(Long.class.getClassLoader());
		this.contacts = in.createTypedArrayList(Contact.CREATOR);
		this.roles = in.createStringArrayList();
	}

	/**
	 * Android rebuilds profiles through this when unparcelling, including arrays via newArray.
	 */
	public static final Creator<Profile> CREATOR = new Creator<Profile>() {
		@Override
		public Profile createFromParcel(final Parcel source) {
			return new Profile(source);
		}

		@Override
		public Profile[] newArray(final int size) {
			return new Profile[size];
		}
	};
}
