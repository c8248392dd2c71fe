/*
 * Turns a recognized phrase into a control type by checking it against groups of phrase strings
 * from resources, then sends that type for a device through the command interactor.
 * findVoiceCommand returns null when no phrase matches, which the caller reports to the user.
 */
package ru.gardavex.wear2.mvp.main;

import android.content.Context;

import ru.gardavex.R;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

class VoiceCommand {
	private static final int[] ARM_COMMANDS = {
			R.string.voice_arm
	};
	private static final int[] DISARM_COMMANDS = {
			R.string.voice_disarm
	};
	private static final int[] START_ENGINE_COMMANDS = {
			R.string.voice_start_engine,
			R.string.voice_start_engine_2,
			R.string.voice_start_engine_3
	};
	private static final int[] STOP_ENGINE_COMMANDS = {
			R.string.voice_stop_engine,
			R.string.voice_stop_engine_2,
			R.string.voice_stop_engine_3
	};
	private Control.Type type;

	private VoiceCommand(Control.Type type) {
		this.type = type;
	}

	public static VoiceCommand findVoiceCommand(final Context context, final String voiceCommand) {
		final Control.Type type = getType(context, voiceCommand);
		if (type == null) {
			return null;
		}
		return new VoiceCommand(type);
	}

	private static Control.Type getType(final Context context, final String voiceCommand) {
		// Groups are tried in a fixed order, arm, disarm, start engine, then stop engine, and the
		// first phrase contained in the text wins; only the spoken text is lowercased, while
		// resource text is compared as stored.
		for (int arm : ARM_COMMANDS) {
			if (voiceCommand.toLowerCase().contains(context.getString(arm))) {
				return Control.Type.ARM_START;
			}
		}
		for (int disarm : DISARM_COMMANDS) {
			if (voiceCommand.toLowerCase().contains(context.getString(disarm))) {
				return Control.Type.ARM_STOP;
			}
		}
		for (int startEngine : START_ENGINE_COMMANDS) {
			if (voiceCommand.toLowerCase().contains(context.getString(startEngine))) {
				return Control.Type.IGN_START;
			}
		}
		for (int stopEngine : STOP_ENGINE_COMMANDS) {
			if (voiceCommand.toLowerCase().contains(context.getString(stopEngine))) {
				return Control.Type.IGN_STOP;
			}
		}
		return null;
	}

	public void action(Device device, CmdInteractor cmdInteractor) {
		// The device is passed on as given, together with the matched type.
		cmdInteractor.performCmd(device, type);
	}
}
