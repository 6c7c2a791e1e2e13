package com.inet.base.db;

/**
 * The message patterns of the database layer, in {@link java.text.MessageFormat} syntax.
 */
public final class Messages {
    /** {0} the user, {1} the masked password. */
    public static final String invalid_username_and_password = "Invalid user name or password: {0} / {1}";

    /** {0} the database name. */
    public static final String invalid_dbname = "Invalid database name: {0}";

    /** {0} the host. */
    public static final String error_connect_to_server = "Could not connect to the server: {0}";

    /** {0} the options as JSON. */
    public static final String error_parse_mongodb_option = "Could not parse the MongoDB options: {0}";

    public static final String error_release_connection = "Could not release the database connection.";

    public static final String error_connect_to_db = "Could not connect to the database.";

    public static final String error_destroy_datasource = "Could not destroy the data source.";

    private Messages() {
    }
}
