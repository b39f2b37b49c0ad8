-- Source of src/main/assets/HBLocalDB.sqlite (the local DB that DBHelper copies from assets).
-- Build: rm -f src/main/assets/HBLocalDB.sqlite && sqlite3 src/main/assets/HBLocalDB.sqlite < db/HBLocalDB.sql
--
-- LocalWS finds a flow by sys_ws_master.vWSFunction (the ws name given to handleLocalApiCall),
-- starts at its iWSFlowId and walks sys_ws_flow: each node runs by eFlowType with its
-- tSettingsJSON and goes on to iChildTrueFlowId (or iChildFalseFlowId); an empty child ends the
-- walk. A QUERY node keeps its rows under vFlowLabel; FINISH shapes the result as
-- {"data": rows, "settings": setting_fields + "fields" (output_fields)}, and the settings are
-- merged into the first row that onDataSourceLoaded receives.

CREATE TABLE sys_ws_master (
    iWSMasterId INTEGER PRIMARY KEY,
    vWSFunction TEXT NOT NULL UNIQUE,
    iWSFlowId INTEGER
);

CREATE TABLE sys_ws_flow (
    iWSFlowId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL,
    vFlowLabel TEXT,
    eFlowType TEXT NOT NULL,
    tSettingsJSON TEXT,
    iChildTrueFlowId INTEGER,
    iChildFalseFlowId INTEGER
);

CREATE TABLE sys_ws_params (
    iWSParamsId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL,
    vParamName TEXT
);

-- Splash1 (RATING_DUMMY): one value, stored once in the session as "ratingdummy".
CREATE TABLE rating_dummy (
    rd_id INTEGER PRIMARY KEY,
    rd_rating_dummy TEXT
);
INSERT INTO rating_dummy (rd_id, rd_rating_dummy) VALUES (1, '1');

-- Language (LANGUAGE): the languages of the TABLEVIEW1 list, l_code as Language.java handles it.
CREATE TABLE language (
    l_id INTEGER PRIMARY KEY,
    l_code TEXT NOT NULL,
    l_language TEXT,
    l_language1 TEXT
);
INSERT INTO language (l_id, l_code, l_language, l_language1) VALUES
    (1, 'EN', 'English', 'English'),
    (2, 'MS', 'Malay', 'Bahasa Melayu'),
    (3, 'ID', 'Indonesian', 'Bahasa Indonesia'),
    (4, 'DE', 'German', 'Deutsch'),
    (5, 'ES', 'Spanish', 'Español'),
    (6, 'JA', 'Japanese', '日本語'),
    (7, 'KO', 'Korean', '한국어'),
    (8, 'PT', 'Portuguese', 'Português'),
    (9, 'RU', 'Russian', 'Русский'),
    (10, 'IT', 'Italian', 'Italiano'),
    (11, 'NL', 'Dutch', 'Nederlands'),
    (12, 'PL', 'Polish', 'Polski'),
    (13, 'BN', 'Bengali', 'বাংলা'),
    (14, 'PA', 'Punjabi', 'ਪੰਜਾਬੀ'),
    (15, 'TE', 'Telugu', 'తెలుగు'),
    (16, 'MR', 'Marathi', 'मराठी'),
    (17, 'AR', 'Arabic', 'العربية'),
    (18, 'FR', 'French', 'Français'),
    (19, 'TR', 'Turkish', 'Türkçe'),
    (20, 'TL', 'Filipino', 'Filipino'),
    (21, 'TA', 'Tamil', 'தமிழ்'),
    (22, 'KN', 'Kannada', 'ಕನ್ನಡ'),
    (23, 'GU', 'Gujarati', 'ગુજરાતી'),
    (24, 'ML', 'Malayalam', 'മലയാളം');

-- Calendar (SAVED_DATES): the diary notes, empty by default. sd_date is yyyy-MM-dd.
-- Calendar parses the rows from their List.toString() text, so the flow selects the columns in
-- this order: sd_id first, sd_title before sd_category, sd_field3, sd_field4, sd_field5 in a row.
CREATE TABLE saved_dates (
    sd_id INTEGER PRIMARY KEY AUTOINCREMENT,
    sd_title TEXT,
    sd_category TEXT,
    sd_date TEXT,
    sd_font TEXT,
    sd_font_color TEXT,
    sd_bg_color TEXT,
    sd_field1 TEXT,
    sd_field2 TEXT,
    sd_field3 TEXT,
    sd_field4 TEXT,
    sd_field5 TEXT,
    sd_field6 TEXT,
    sd_field7 TEXT,
    sd_field8 TEXT,
    sd_field9 TEXT,
    sd_field10 TEXT
);

INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, iWSFlowId) VALUES
    (1, 'rating_dummy', 1),
    (2, 'language', 3),
    (3, 'saved_dates', 5);

-- max_rec "1" marks the first row with success=1 (or gives one row with success=0 when none).
INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, vFlowLabel, eFlowType, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId) VALUES
    (1, 1, 'rating_dummy', 'QUERY',
     '{"query":{"main_type":"Custom","max_rec":"1","custom_query":"SELECT rd_rating_dummy FROM rating_dummy ORDER BY rd_id LIMIT 1"}}',
     2, NULL),
    (2, 1, 'finish', 'FINISH', '{}', NULL, NULL),
    (3, 2, 'language', 'QUERY',
     '{"query":{"main_type":"Custom","custom_query":"SELECT l_id, l_code, l_language, l_language1 FROM language ORDER BY l_id"}}',
     4, NULL),
    (4, 2, 'finish', 'FINISH',
     '{"setting_fields":{"message":"","message_code":"language_finish_success","status_code":"200","success":"1"}}',
     NULL, NULL),
    (5, 3, 'saved_dates', 'QUERY',
     '{"query":{"main_type":"Custom","custom_query":"SELECT sd_id, sd_title, sd_category, sd_date, sd_font, sd_font_color, sd_bg_color, sd_field1, sd_field2, sd_field3, sd_field4, sd_field5, sd_field6, sd_field7, sd_field8, sd_field9, sd_field10 FROM saved_dates ORDER BY sd_date, sd_id"}}',
     6, NULL),
    -- Calendar matches these settings word for word (its empty-result check and the text it
    -- strips before parsing), sd_bg_color twice included.
    (6, 3, 'finish', 'FINISH',
     '{"output_fields":["sd_title","sd_id","sd_category","sd_date","sd_font_color","sd_bg_color","sd_bg_color","sd_field1","sd_field2","sd_field3","sd_field4","sd_field5","sd_field6","sd_field7","sd_field8","sd_field9","sd_field10"],"setting_fields":{"message":"","message_code":"language_finish_success","status_code":"200","success":"1"}}',
     NULL, NULL);
