package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.privacy.consent.internal.ConsentAnswer;

/**
 * Contains the state of user consent and privacy collection.
 */
public final class ConsentStatus implements ConsentState {
	private final static Logger logger = DiagnosticLog.getLogger().buildLogger("Tracker", "PayloadConsent");

	private final boolean applies;
	private final ConsentAnswer state;
	private final long stateTime;

	private ConsentStatus(boolean applies,
						  @NonNull ConsentAnswer state,
						  long stateTime) {
		this.applies = applies;
		this.state = state;
		this.stateTime = stateTime;
	}

	/**
	 * Creates the consent status if consent is required.
	 *
	 * @param consentRequired If false, no consent status is created.
	 * @param applies         If consent applies.
	 * @param state           The consent answer.
	 * @param atMillis        The time the value was last updated.
	 * @return The consent status, or null if consent is not required.
	 */
	@Nullable
	public static ConsentState create(boolean consentRequired,
									  boolean applies,
									  ConsentAnswer state,
									  long atMillis) {
		if (!consentRequired) {
			return null;
		}

		return new ConsentStatus(applies, state, atMillis);
	}

	/**
	 * Parses the given JSON payload into a ConsentStatus object.
	 *
	 * @param data The JSON payload.
	 * @return The unpacked ConsentStatus, or null if none was found.
	 */
	@Nullable
	public static ConsentState fromJson(@Nullable JsonObject data) {
		if (data == null) {
			return null;
		}

		boolean applies = data.getBoolean("applies", Boolean.FALSE);

		final String stateString = data.getString("state", "");
		final ConsentAnswer state = ConsentAnswer.fromValue(stateString);

		long atMillis = data.getLong("state_time", 0L);

		return new ConsentStatus(applies, state, atMillis);
	}

	/**
	 * Merges the incoming ConsentStatus with the current one, returning the most up to date value.
	 *
	 * @param current The current ConsentStatus.
	 * @param recent  The incoming ConsentStatus.
	 * @return The most up to date value.
	 */
	@Nullable
	public static ConsentState merge(@Nullable ConsentState current, @Nullable ConsentState recent) {
		if (recent == null) {
			return current;
		} else if (current == null) {
			logger.debug("Consent updated unknown to known");
			return recent;
		} else if (recent.isAnswered() && !current.isAnswered()) {
			logger.debug("Consent updated not answered to answered");
			return recent;
		} else if (current.isRequired() && !recent.isRequired() && !current.isAnswered()) {
			logger.debug("Consent updated not applies to not applies");
			return recent;
		}

		return current;
	}

	@NonNull
	@Override
	public JsonObject toRequiredJson() {
		JsonObject root = JsonObjectWrapper.createEmpty();

		root.putBoolean("required", applies);

		if (state == ConsentAnswer.GRANTED) {
			root.putLong("time", Math.round(TimeUtils.toSeconds(stateTime)));
		}

		return root;
	}

	@Override
	public boolean isGranted() {
		return state == ConsentAnswer.GRANTED || state == ConsentAnswer.NOT_ANSWERED || !applies;
	}

	@Override
	public boolean isRequired() {
		return applies;
	}

	@Override
	public boolean isAnswered() {
		return state != ConsentAnswer.NOT_ANSWERED;
	}

	@Override
	@NonNull
	public JsonObject toJson() {
		JsonObject root = JsonObjectWrapper.createEmpty();

		root.putBoolean("applies", applies);
		root.putString("state", state.value);
		root.putLong("state_time", stateTime);

		return root;
	}
}
