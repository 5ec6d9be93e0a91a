-- Tables of the BeldeZa database, as the data layer in tr.beldeza.com.Objects reads and writes them.
-- Newsfeed rows use 10000 for "no second user" and "no event", so no foreign keys are declared.

CREATE TABLE IF NOT EXISTS User (
  user_id INT AUTO_INCREMENT PRIMARY KEY,
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  email VARCHAR(255) NOT NULL UNIQUE,
  password VARCHAR(255),
  gender VARCHAR(50),
  date_of_birth DATE,
  city VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS Location (
  location_id INT AUTO_INCREMENT PRIMARY KEY,
  latitude DOUBLE,
  longitude DOUBLE,
  name VARCHAR(255),
  formatted_address VARCHAR(255),
  secondary_id VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS Event (
  event_id INT AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(255),
  name VARCHAR(255),
  description TEXT,
  location_id INT,
  start_time DATE,
  end_time DATE,
  isPrivate INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS CreateEvent (
  user_id INT,
  event_id INT,
  PRIMARY KEY (user_id, event_id)
);

CREATE TABLE IF NOT EXISTS EventAccess (
  event_id INT,
  user_id INT,
  PRIMARY KEY (event_id, user_id)
);

CREATE TABLE IF NOT EXISTS JoinEvent (
  event_id INT,
  user_id INT,
  PRIMARY KEY (event_id, user_id)
);

CREATE TABLE IF NOT EXISTS ShareEvent (
  event_id INT,
  user_id INT
);

CREATE TABLE IF NOT EXISTS CommentOnEvent (
  event_id INT,
  user_id INT,
  comment TEXT
) DEFAULT CHARSET = utf8mb4;

-- One rating a user and event: a second insert fails, and rateEvent then updates the rating.
CREATE TABLE IF NOT EXISTS RateEvent (
  event_id INT,
  user_id INT,
  point INT,
  PRIMARY KEY (event_id, user_id)
);

-- A friendship is stored twice, once for each direction.
CREATE TABLE IF NOT EXISTS Friendship (
  user_id INT,
  friend_user_id INT,
  PRIMARY KEY (user_id, friend_user_id)
);

-- user_id sent the request, requested_user_id received it.
CREATE TABLE IF NOT EXISTS FriendRequest (
  user_id INT,
  requested_user_id INT,
  PRIMARY KEY (user_id, requested_user_id)
);

CREATE TABLE IF NOT EXISTS Newsfeed (
  newsfeed_id INT AUTO_INCREMENT PRIMARY KEY,
  user_id INT,
  user_id2 INT,
  event_id INT,
  operation VARCHAR(50),
  server_time DATETIME
);
