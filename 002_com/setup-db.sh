#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, creates the database
# and its user named in src/main/resources/database.properties, and loads schema.sql.
set -euo pipefail
res="$(cd "$(dirname "$0")" && pwd)/src/main/resources"
setting() { sed -n "s/^$1=//p" "$res/database.properties"; }
db=$(setting url | sed 's|.*/||; s|?.*||')
user=$(setting user)
password=$(setting password)

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb -uroot -e 'select 1' >/dev/null 2>&1 || service mariadb start

mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL PRIVILEGES ON \`$db\`.* TO '$user'@'localhost';
SQL
mariadb -uroot "$db" < "$res/schema.sql"
echo "database $db ready"
