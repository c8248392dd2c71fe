/*
 * Holds twenty-six nullable Boolean flags that describe a device's state. Instances are filled in
 * one of three ways: by Gson from JSON through the serialized names, by the string-keyed set
 * method, or by being rebuilt from an Android Parcel. Once filled, they are read through get, the
 * typed getters or isHijack. Here null means the flag was never given a value, which is different
 * from false. copy clones every flag, while mergeW5 overwrites only twelve of them. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each flag is handled separately in set, get, copy, equals, hashCode, toString, writeToParcel and
 * the Parcel constructor. Adding a flag therefore means touching every one of these, plus adding a
 * key constant and a field.
 */
public class CarState implements Parcelable {

	/**
	 * Android calls this to rebuild instances from a Parcel, and it delegates to the protected
	 * constructor. newArray returns an array of the given size whose slots are all null.
	 */
	public static final Creator<CarState> CREATOR = new Creator<CarState>() {
		@Override
		public CarState createFromParcel(Parcel in) {
			return new CarState(in);
		}

		@Override
		public CarState[] newArray(int size) {
			return new CarState[size];
		}
	};

	/**
	 * Assigns all twenty-six fields to a fresh instance, so the result equals this one. Boolean
	 * values are immutable, so sharing the references behaves like an independent copy: later
	 * setter calls on either object do not affect the other.
	 */
	public CarState copy() {
		CarState state = new CarState();
		state.addSensBpass = addSensBpass;
		state.alarm = alarm;
		state.arm = arm;
		state.armAuthWait = armAuthWait;
		state.armMovingPb = armMovingPb;
		state.door = door;
		state.hbrake = hbrake;
		state.hfree = hfree;
		state.hijack = hijack;
		state.hood = hood;
		state.move = move;
		state.ign = ign;
		state.neutral = neutral;
		state.out = out;
		state.pbrake = pbrake;
		state.rStart = rStart;
		state.run = run;
		state.shockBpass = shockBpass;
		state.tiltBpass = tiltBpass;
		state.trunk = trunk;
		state.valet = valet;
		state.webasto = webasto;
		state.disarmTrunk = disarmTrunk;
		state.poke = poke;
		state.panic = panic;
		state.lock = lock;
		return state;
	}

	// Takes over only a subset of the flags from the given state
	public void mergeW5(CarState source) {
		// A null source leaves this state unchanged rather than throwing.
		if(source == null) {
			return;
		}

		// Only these twelve flags are taken over. The other fourteen keep their current values:
		// addSensBpass, alarm, arm, door, hbrake, hood, move, ign, pbrake, rStart, shockBpass,
		// tiltBpass, trunk and valet. A null in the source still overwrites, so a set value here
		// can become null.
		armAuthWait = source.armAuthWait;
		armMovingPb = source.armMovingPb;
		hfree = source.hfree;
		hijack = source.hijack;
		neutral = source.neutral;
		out = source.out;
		run = source.run;
		webasto = source.webasto;
		disarmTrunk = source.disarmTrunk;
		poke = source.poke;
		panic = source.panic;
		lock = source.lock;
	}

	public static final String ADD_SENS_BPASS 		= "add_sens_bpass";
	public static final String ALARM 				= "alarm";
	public static final String ARM 					= "arm";
	public static final String ARM_AUTH_WAIT		= "arm_auth_wait";
	public static final String ARM_MOVING_PB 		= "arm_moving_pb";
	public static final String DISARM_TRUNK 		= "disarm_trunk";
	public static final String DOOR 				= "door";
	public static final String HBRAKE 				= "hbrake";
	public static final String HFREE	 			= "hfree";
	public static final String HIJACK 				= "hijack";
	public static final String HOOD 				= "hood";
	public static final String IGN 					= "ign";
	public static final String LOCK 				= "lock";
	public static final String MOVE 				= "move";
	public static final String NEUTRAL 				= "neutral";
	public static final String OUT 					= "out";
	public static final String PANIC 				= "panic";
	public static final String PBRAKE 				= "pbrake";
	public static final String POKE 				= "poke";
	public static final String RUN 					= "run";
	public static final String R_START 				= "r_start";
	public static final String SHOCK_BPASS 			= "shock_bpass";
	public static final String TILT_BPASS 			= "tilt_bpass";
	public static final String TRUNK 				= "trunk";
	public static final String VALET 				= "valet";
	public static final String WEBASTO 				= "webasto";

	@SerializedName("add_sens_bpass")	@Expose	private Boolean addSensBpass;
	@SerializedName("alarm")			@Expose	private Boolean alarm;
	@SerializedName("arm")				@Expose	private Boolean arm;
	@SerializedName("arm_auth_wait")	@Expose	private Boolean armAuthWait;
	@SerializedName("arm_moving_pb")	@Expose	private Boolean armMovingPb;
	@SerializedName("door")				@Expose	private Boolean door;
	@SerializedName("hbrake")			@Expose	private Boolean hbrake;
	@SerializedName("hfree")			@Expose	private Boolean hfree;
	@SerializedName("hijack")			@Expose	private Boolean hijack;
	@SerializedName("hood")				@Expose	private Boolean hood;
	@SerializedName("move")				@Expose	private Boolean move;
	@SerializedName("ign")				@Expose	private Boolean ign;
	@SerializedName("neutral")			@Expose	private Boolean neutral;
	@SerializedName("out")				@Expose	private Boolean out;
	@SerializedName("pbrake")			@Expose	private Boolean pbrake;
	@SerializedName("r_start")			@Expose	private Boolean rStart;
	@SerializedName("run")				@Expose	private Boolean run;
	@SerializedName("shock_bpass")		@Expose	private Boolean shockBpass;
	@SerializedName("tilt_bpass")		@Expose	private Boolean tiltBpass;
	@SerializedName("trunk")			@Expose	private Boolean trunk;
	@SerializedName("valet")			@Expose	private Boolean valet;
	@SerializedName("webasto")			@Expose	private Boolean webasto;
	@SerializedName("disarm_trunk")		@Expose	private Boolean disarmTrunk;
	@SerializedName("poke")				@Expose	private Boolean poke;
	@SerializedName("panic")			@Expose	private Boolean panic;
	@SerializedName("lock")				@Expose	private Boolean lock;

	/**
	 * Walks the key constants in order and assigns the first match. The comparison calls equals on
	 * the constant, so a null key matches nothing and is quietly ignored, as is any unknown key.
	 * For example, set("r_start", true) reaches the R_START branch and sets rStart, while
	 * set("rStart", true) changes nothing. A null value is stored as given and clears the flag.
	 */
	public void set(String key, Boolean value) {
		if(ADD_SENS_BPASS.equals(key)) {
			addSensBpass = value;

		} else if(ALARM.equals(key)) {
			alarm = value;

		} else if(ARM.equals(key)) {
			arm = value;

		} else if(ARM_AUTH_WAIT.equals(key)) {
			armAuthWait = value;

		} else if(ARM_MOVING_PB.equals(key)) {
			armMovingPb = value;

		} else if(DOOR.equals(key)) {
			door = value;

		} else if(HBRAKE.equals(key)) {
			hbrake = value;

		} else if(HFREE.equals(key)) {
			hfree = value;

		} else if(HIJACK.equals(key)) {
			hijack = value;

		} else if(HOOD.equals(key)) {
			hood = value;

		}  else if(MOVE.equals(key)) {
			move = value;

		} else if(IGN.equals(key)) {
			ign = value;

		} else if(NEUTRAL.equals(key)) {
			neutral = value;

		} else if(OUT.equals(key)) {
			out = value;

		} else if(PBRAKE.equals(key)) {
			pbrake = value;

		} else if(R_START.equals(key)) {
			rStart = value;

		} else if(RUN.equals(key)) {
			run = value;

		} else if(SHOCK_BPASS.equals(key)) {
			shockBpass = value;

		} else if(TILT_BPASS.equals(key)) {
			tiltBpass = value;

		} else if(TRUNK.equals(key)) {
			trunk = value;

		} else if(VALET.equals(key)) {
			valet = value;

		} else if(WEBASTO.equals(key)) {
			webasto = value;

		} else if(DISARM_TRUNK.equals(key)) {
			disarmTrunk = value;

		} else if(POKE.equals(key)) {
			poke = value;

		} else if(PANIC.equals(key)) {
			panic = value;

		} else if(LOCK.equals(key)) {
			lock = value;
		}

	}

	/**
	 * Uses the same dispatch as set. An unknown or null key returns null, which looks the same as
	 * a known key whose flag is unset; callers cannot tell the two cases apart from the result.
	 */
	public Boolean get(String key) {
		if(ADD_SENS_BPASS.equals(key)) {
			return addSensBpass;

		} else if(ALARM.equals(key)) {
			return alarm;

		} else if(ARM.equals(key)) {
			return arm;

		} else if(ARM_AUTH_WAIT.equals(key)) {
			return armAuthWait;

		} else if(ARM_MOVING_PB.equals(key)) {
			return armMovingPb;

		} else if(DOOR.equals(key)) {
			return door;

		} else if(HBRAKE.equals(key)) {
			return hbrake;

		} else if(HFREE.equals(key)) {
			return hfree;

		} else if(HIJACK.equals(key)) {
			return hijack;

		} else if(HOOD.equals(key)) {
			return hood;

		}  else if(MOVE.equals(key)) {
			return move;

		} else if(IGN.equals(key)) {
			return ign;

		} else if(NEUTRAL.equals(key)) {
			return neutral;

		} else if(OUT.equals(key)) {
			return out;

		} else if(PBRAKE.equals(key)) {
			return pbrake;

		} else if(R_START.equals(key)) {
			return rStart;

		} else if(RUN.equals(key)) {
			return run;

		} else if(SHOCK_BPASS.equals(key)) {
			return shockBpass;

		} else if(TILT_BPASS.equals(key)) {
			return tiltBpass;

		} else if(TRUNK.equals(key)) {
			return trunk;

		} else if(VALET.equals(key)) {
			return valet;

		} else if(WEBASTO.equals(key)) {
			return webasto;

		} else if(DISARM_TRUNK.equals(key)) {
			return disarmTrunk;

		} else if(POKE.equals(key)) {
			return poke;

		} else if(PANIC.equals(key)) {
			return panic;

		} else if(LOCK.equals(key)) {
			return lock;

		} else {
			return null;
		}

	}

	/**
	 * Treats an unset flag as false. The null check comes before unboxing, so a null hijack
	 * returns false instead of throwing.
	 */
	public boolean isHijack() {
		return hijack != null && hijack;
	}

	/**
	 * The getters and setters below pass the raw Boolean through unchanged. A getter can return
	 * null, and unboxing that into a primitive boolean throws a NullPointerException.
	 */
	public Boolean getAddSensBpass() {
		return addSensBpass;
	}

	public void setAddSensBpass(Boolean addSensBpass) {
		this.addSensBpass = addSensBpass;
	}

	public Boolean getAlarm() {
		return alarm;
	}

	public void setAlarm(Boolean alarm) {
		this.alarm = alarm;
	}

	public Boolean getArm() {
		return arm;
	}

	public void setArm(Boolean arm) {
		this.arm = arm;
	}

	public Boolean getArmAuthWait() {
		return armAuthWait;
	}

	public void setArmAuthWait(Boolean armAuthWait) {
		this.armAuthWait = armAuthWait;
	}

	public Boolean getArmMovingPb() {
		return armMovingPb;
	}

	public void setArmMovingPb(Boolean armMovingPb) {
		this.armMovingPb = armMovingPb;
	}

	public Boolean getDoor() {
		return door;
	}

	public void setDoor(Boolean door) {
		this.door = door;
	}

	public Boolean getHbrake() {
		return hbrake;
	}

	public void setHbrake(Boolean hbrake) {
		this.hbrake = hbrake;
	}

	public Boolean getHfree() {
		return hfree;
	}

	public void setHfree(Boolean hfree) {
		this.hfree = hfree;
	}

	public Boolean getHijack() {
		return hijack;
	}

	public void setHijack(Boolean hijack) {
		this.hijack = hijack;
	}

	public Boolean getHood() {
		return hood;
	}

	public void setHood(Boolean hood) {
		this.hood = hood;
	}

	public Boolean getMove() {
		return move;
	}

	public void setMove(Boolean move) {
		this.move = move;
	}

	public Boolean getIgn() {
		return ign;
	}

	public void setIgn(Boolean ign) {
		this.ign = ign;
	}

	public Boolean getNeutral() {
		return neutral;
	}

	public void setNeutral(Boolean neutral) {
		this.neutral = neutral;
	}

	public Boolean getOut() {
		return out;
	}

	public void setOut(Boolean out) {
		this.out = out;
	}

	public Boolean getPbrake() {
		return pbrake;
	}

	public void setPbrake(Boolean pbrake) {
		this.pbrake = pbrake;
	}

	public Boolean getRStart() {
		return rStart;
	}

	public void setRStart(Boolean rStart) {
		this.rStart = rStart;
	}

	public Boolean getRun() {
		return run;
	}

	public void setRun(Boolean run) {
		this.run = run;
	}

	public Boolean getShockBpass() {
		return shockBpass;
	}

	public void setShockBpass(Boolean shockBpass) {
		this.shockBpass = shockBpass;
	}

	public Boolean getTiltBpass() {
		return tiltBpass;
	}

	public void setTiltBpass(Boolean tiltBpass) {
		this.tiltBpass = tiltBpass;
	}

	public Boolean getTrunk() {
		return trunk;
	}

	public void setTrunk(Boolean trunk) {
		this.trunk = trunk;
	}

	public Boolean getValet() {
		return valet;
	}

	public void setValet(Boolean valet) {
		this.valet = valet;
	}

	public Boolean getWebasto() {
		return webasto;
	}

	public void setWebasto(Boolean webasto) {
		this.webasto = webasto;
	}

	public Boolean getDisarmTrunk() {
		return disarmTrunk;
	}

	public void setDisarmTrunk(Boolean disarmTrunk) {
		this.disarmTrunk = disarmTrunk;
	}

	public Boolean getPoke() {
		return poke;
	}

	public void setPoke(Boolean poke) {
		this.poke = poke;
	}

	public Boolean getPanic() {
		return panic;
	}

	public void setPanic(Boolean panic) {
		this.panic = panic;
	}

	public Boolean getLock() {
		return lock;
	}

	/**
	 * The parameter name differs from the field, but this sets the flag stored under the "lock"
	 * key.
	 */
	public void setLock(Boolean switchLock) {
		this.lock = switchLock;
	}

	/**
	 * Lists all twenty-six flags, but ign, run and move appear earlier than in the field order.
	 * Unset flags print as null.
	 */
	@Override
	public String toString() {
		return "CarState{" +
				"addSensBpass=" + addSensBpass +
				", alarm=" + alarm +
				", arm=" + arm +
				", ign=" + ign +
				", run=" + run +
				", move=" + move +
				", armAuthWait=" + armAuthWait +
				", armMovingPb=" + armMovingPb +
				", door=" + door +
				", hbrake=" + hbrake +
				", hfree=" + hfree +
				", hijack=" + hijack +
				", hood=" + hood +
				", neutral=" + neutral +
				", out=" + out +
				", pbrake=" + pbrake +
				", rStart=" + rStart +
				", shockBpass=" + shockBpass +
				", tiltBpass=" + tiltBpass +
				", trunk=" + trunk +
				", valet=" + valet +
				", webasto=" + webasto +
				", disarmTrunk=" + disarmTrunk +
				", poke=" + poke +
				", panic=" + panic +
				", lock=" + lock +
				'}';
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a CarState. Each
	 * flag is compared in a null-aware way: two nulls match, but null and false do not. For
	 * example, states differing only in door being null versus false are unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CarState carState = (CarState) o;

		if (addSensBpass != null ? !addSensBpass.equals(carState.addSensBpass) : carState.addSensBpass != null)
			return false;
		if (alarm != null ? !alarm.equals(carState.alarm) : carState.alarm != null)
			return false;
		if (arm != null ? !arm.equals(carState.arm) : carState.arm != null) return false;
		if (armAuthWait != null ? !armAuthWait.equals(carState.armAuthWait) : carState.armAuthWait != null)
			return false;
		if (armMovingPb != null ? !armMovingPb.equals(carState.armMovingPb) : carState.armMovingPb != null)
			return false;
		if (door != null ? !door.equals(carState.door) : carState.door != null) return false;
		if (hbrake != null ? !hbrake.equals(carState.hbrake) : carState.hbrake != null)
			return false;
		if (hfree != null ? !hfree.equals(carState.hfree) : carState.hfree != null)
			return false;
		if (hijack != null ? !hijack.equals(carState.hijack) : carState.hijack != null)
			return false;
		if (hood != null ? !hood.equals(carState.hood) : carState.hood != null)
			return false;
		if (move != null ? !move.equals(carState.move) : carState.move != null)
			return false;
		if (ign != null ? !ign.equals(carState.ign) : carState.ign != null) return false;
		if (neutral != null ? !neutral.equals(carState.neutral) : carState.neutral != null)
			return false;
		if (out != null ? !out.equals(carState.out) : carState.out != null)
			return false;
		if (pbrake != null ? !pbrake.equals(carState.pbrake) : carState.pbrake != null)
			return false;
		if (rStart != null ? !rStart.equals(carState.rStart) : carState.rStart != null)
			return false;
		if (run != null ? !run.equals(carState.run) : carState.run != null) return false;
		if (shockBpass != null ? !shockBpass.equals(carState.shockBpass) : carState.shockBpass != null)
			return false;
		if (tiltBpass != null ? !tiltBpass.equals(carState.tiltBpass) : carState.tiltBpass != null)
			return false;
		if (trunk != null ? !trunk.equals(carState.trunk) : carState.trunk != null)
			return false;
		if (valet != null ? !valet.equals(carState.valet) : carState.valet != null)
			return false;
		if (webasto != null ? !webasto.equals(carState.webasto) : carState.webasto != null)
			return false;
		if (disarmTrunk != null ? !disarmTrunk.equals(carState.disarmTrunk) : carState.disarmTrunk != null)
			return false;
		if (poke != null ? !poke.equals(carState.poke) : carState.poke != null)
			return false;
		if (panic != null ? !panic.equals(carState.panic) : carState.panic != null)
			return false;
		// The last flag's comparison is the result itself, returning true only when lock also
		// matches.
		return lock != null ? lock.equals(carState.lock) : carState.lock == null;

	}

	/**
	 * Combines the same twenty-six fields that equals compares, which keeps equal states at equal
	 * hashes. Each step multiplies by 31 and adds the flag's hash, with null counting as zero;
	 * Boolean hashes true as 1231 and false as 1237. For example, a state whose only set flag is
	 * lock=true hashes to 1231, because every earlier step leaves the result at zero. Integer
	 * overflow simply wraps around.
	 */
	@Override
	public int hashCode() {
		int result = addSensBpass != null ? addSensBpass.hashCode() : 0;
		result = 31 * result + (alarm != null ? alarm.hashCode() : 0);
		result = 31 * result + (arm != null ? arm.hashCode() : 0);
		result = 31 * result + (armAuthWait != null ? armAuthWait.hashCode() : 0);
		result = 31 * result + (armMovingPb != null ? armMovingPb.hashCode() : 0);
		result = 31 * result + (door != null ? door.hashCode() : 0);
		result = 31 * result + (hbrake != null ? hbrake.hashCode() : 0);
		result = 31 * result + (hfree != null ? hfree.hashCode() : 0);
		result = 31 * result + (hijack != null ? hijack.hashCode() : 0);
		result = 31 * result + (hood != null ? hood.hashCode() : 0);
		result = 31 * result + (move != null ? move.hashCode() : 0);
		result = 31 * result + (ign != null ? ign.hashCode() : 0);
		result = 31 * result + (neutral != null ? neutral.hashCode() : 0);
		result = 31 * result + (out != null ? out.hashCode() : 0);
		result = 31 * result + (pbrake != null ? pbrake.hashCode() : 0);
		result = 31 * result + (rStart != null ? rStart.hashCode() : 0);
		result = 31 * result + (run != null ? run.hashCode() : 0);
		result = 31 * result + (shockBpass != null ? shockBpass.hashCode() : 0);
		result = 31 * result + (tiltBpass != null ? tiltBpass.hashCode() : 0);
		result = 31 * result + (trunk != null ? trunk.hashCode() : 0);
		result = 31 * result + (valet != null ? valet.hashCode() : 0);
		result = 31 * result + (webasto != null ? webasto.hashCode() : 0);
		result = 31 * result + (disarmTrunk != null ? disarmTrunk.hashCode() : 0);
		result = 31 * result + (poke != null ? poke.hashCode() : 0);
		result = 31 * result + (panic != null ? panic.hashCode() : 0);
		result = 31 * result + (lock != null ? lock.hashCode() : 0);
		return result;
	}

	/**
	 * Zero tells Android that the parcel content includes no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeValue tags each entry with its type, null included, so unset flags survive the round
	 * trip as null rather than becoming false. This order must match the Parcel constructor
	 * exactly, or values will land in the wrong fields. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeValue(addSensBpass);
		parcel.writeValue(alarm);
		parcel.writeValue(arm);
		parcel.writeValue(armAuthWait);
		parcel.writeValue(armMovingPb);
		parcel.writeValue(door);
		parcel.writeValue(hbrake);
		parcel.writeValue(hfree);
		parcel.writeValue(hijack);
		parcel.writeValue(hood);
		parcel.writeValue(move);
		parcel.writeValue(ign);
		parcel.writeValue(neutral);
		parcel.writeValue(out);
		parcel.writeValue(pbrake);
		parcel.writeValue(rStart);
		parcel.writeValue(run);
		parcel.writeValue(shockBpass);
		parcel.writeValue(tiltBpass);
		parcel.writeValue(trunk);
		parcel.writeValue(valet);
		parcel.writeValue(webasto);
		parcel.writeValue(disarmTrunk);
		parcel.writeValue(poke);
		parcel.writeValue(panic);
		parcel.writeValue(lock);
	}

	/**
	 * Leaves all flags null. copy relies on this constructor, and Gson can also use a no-argument
	 * constructor when it creates instances from JSON.
	 */
	public CarState() {
	}

	/**
	 * Reads the values back in the same order writeToParcel wrote them. Each readValue returns
	 * either a Boolean or null, and the cast accepts both.
	 */
	protected CarState(Parcel in) {
		this.addSensBpass = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.alarm = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.arm = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.armAuthWait = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.armMovingPb = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.door = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hbrake = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hfree = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hijack = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hood = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.move = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.ign = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.neutral = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.out = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.pbrake = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.rStart = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.run = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.shockBpass = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.tiltBpass = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.trunk = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.valet = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.webasto = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.disarmTrunk = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.poke = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.panic = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.lock = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

}
