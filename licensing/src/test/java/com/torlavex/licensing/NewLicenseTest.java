/*
 * Calls each newLicense overload of both factories by reflection and checks the exact
 * LicenseException message for each invalid argument. It also checks how user name and key are
 * joined into the key string. Each signature array lists one overload's parameter types in order,
 * so getMethod picks that overload by exact types.
 */
package com.torlavex.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The licence-creating rules, which both factories' newLicense overloads share.
 */
class NewLicenseTest
{
	static final Class<?>[] NAME_KEY = { String.class, String.class, int.class, int.class, int.class, int[].class };
	static final Class<?>[] NAME_VERSION_KEY = { String.class, String.class, int.class, String.class, int.class, int.class, int[].class };
	static final Class<?>[] NAME_VERSION_USER_KEY = { String.class, String.class, String.class, String.class, int.class, int.class, int.class, int[].class };
	static final Class<?>[] NAME_USER_KEY = { String.class, String.class, String.class, int.class, int.class, int.class, int[].class };
	static final Class<?>[] DETAILS_USER_KEY = { int[].class, String.class, String.class, int.class, int.class, int.class, int[].class };

	static License newLicense(Class<?> factory, Class<?>[] signature, Object... args) throws Throwable
	{
		try
		{
			// The receiver is null because newLicense is static; the arguments must match the
			// signature in count and boxed type, or invoke throws IllegalArgumentException instead
			// of a licence error.
			return (License) factory.getMethod("newLicense", signature).invoke(null, args);
		}
		catch (InvocationTargetException e)
		{
			// Unwrapping the cause lets assertThrows see the exception newLicense threw, not the
			// reflection wrapper.
			throw e.getCause();
		}
	}

	static void rejected(String message, Class<?> factory, Class<?>[] signature, Object... args)
	{
		LicenseException e = assertThrows(LicenseException.class, () -> newLicense(factory, signature, args));
		assertEquals(message, e.getMessage());
	}

	@ParameterizedTest
	@ValueSource(classes = { LicenseControlFactory.class, com.torlavex.licensing.rational.LicenseControlFactory.class })
	void rejectsMissingInput(Class<?> factory)
	{
		int[] days = new int[1];
		int[] details = new int[4];
		// Each required string is tried both null and empty, and both must give the same message.
		for (String missing : new String[] { null, "" })
		{
			rejected("Invalid feature name", factory, NAME_KEY, missing, "k", 0, 1, 0, days);
			rejected("Invalid key", factory, NAME_KEY, "f", missing, 0, 1, 0, days);
			rejected("Invalid feature name", factory, NAME_VERSION_KEY, missing, "1.0", 0, "k", 1, 0, days);
			rejected("Invalid feature version", factory, NAME_VERSION_KEY, "f", missing, 0, "k", 1, 0, days);
			rejected("Invalid key", factory, NAME_VERSION_KEY, "f", "1.0", 0, missing, 1, 0, days);
			rejected("Invalid feature name", factory, NAME_VERSION_USER_KEY, missing, "1.0", "u", "k", 0, 1, 0, days);
			rejected("Invalid feature version", factory, NAME_VERSION_USER_KEY, "f", missing, "u", "k", 0, 1, 0, days);
			rejected("Invalid key", factory, NAME_VERSION_USER_KEY, "f", "1.0", "u", missing, 0, 1, 0, days);
			rejected("Invalid feature name", factory, NAME_USER_KEY, missing, "u", "k", 0, 1, 0, days);
			rejected("Invalid key", factory, NAME_USER_KEY, "f", "u", missing, 0, 1, 0, days);
			rejected("Invalid key", factory, DETAILS_USER_KEY, details, "u", missing, 0, 1, 0, days);
		}
		// A null user name has its own message here, yet joinsUserAndKey shows the overload with
		// name, version and user accepting a null user.
		rejected("User Name null", factory, NAME_USER_KEY, "f", null, "k", 0, 1, 0, days);
		rejected("User Name null", factory, DETAILS_USER_KEY, details, null, "k", 0, 1, 0, days);
		// The key is empty as well, yet the details message is expected, so the feature details
		// are checked before the key.
		rejected("Invalid feature details", factory, DETAILS_USER_KEY, null, "u", "", 0, 1, 0, days);
		// Any one of dupGroup, numberOfLicenses or lingerTime below zero gives this single
		// message; 0 for dupGroup and lingerTime is accepted, as the other cases show.
		String negative = "dupGroup or numberOfLicenses or lingerTimeshould be greater than 0.";
		rejected(negative, factory, DETAILS_USER_KEY, details, "u", "k", -1, 1, 0, days);
		rejected(negative, factory, DETAILS_USER_KEY, details, "u", "k", 0, -1, 0, days);
		rejected(negative, factory, DETAILS_USER_KEY, details, "u", "k", 0, 1, -1, days);
	}

	@ParameterizedTest
	@ValueSource(classes = { LicenseControlFactory.class, com.torlavex.licensing.rational.LicenseControlFactory.class })
	void joinsUserAndKey(Class<?> factory) throws Throwable
	{
		int[] days = new int[1];
		// The key string is the user name, the separator #@%$@# and the key: user and key give
		// user#@%$@#key, and a null user becomes the text null.
		assertEquals("user#@%$@#key", newLicense(factory, NAME_USER_KEY, "f", "user", "key", 0, 1, 0, days).getKeyString());
		assertEquals("user#@%$@#key", newLicense(factory, NAME_VERSION_USER_KEY, "f", "1.0", "user", "key", 0, 1, 0, days).getKeyString());
		assertEquals("user#@%$@#key", newLicense(factory, DETAILS_USER_KEY, new int[4], "user", "key", 0, 1, 0, days).getKeyString());
		assertEquals("null#@%$@#key", newLicense(factory, NAME_VERSION_USER_KEY, "f", "1.0", null, "key", 0, 1, 0, days).getKeyString());
	}
}
