/*
 * Keeps one Properties set, read from the classpath root, and one JDBC connection. Every caller
 * goes through getInstance and then getConnection, which hands back the same connection until it
 * is null or fails the validity check.
 */
package tr.beldeza.com.Util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Holds the one connection to the database named in database.properties, and opens it again
 * when it was closed or lost.
 */
public class DatabaseHandler {

	private static DatabaseHandler instance;

	private final Properties settings = new Properties();
	private Connection connection;

	private DatabaseHandler() {
		try (InputStream in = DatabaseHandler.class.getResourceAsStream("/database.properties")) {
			settings.load(in);
		} catch (IOException e) {
			// A failing read leaves instance null, so the next getInstance call tries again.
			throw new IllegalStateException("database.properties cannot be read", e);
		}
	}

	public static synchronized DatabaseHandler getInstance() {
		if (instance == null)
			instance = new DatabaseHandler();
		return instance;
	}

	public synchronized Connection getConnection() throws SQLException {
		// The check waits up to two seconds; a dropped connection is replaced, not repaired.
		if (connection == null || !connection.isValid(2))
			connection = DriverManager.getConnection(settings.getProperty("url"),
					settings.getProperty("user"), settings.getProperty("password"));
		return connection;
	}
}
