-- food.db: schema and a small sample catalogue for the app's bundled database (R.raw.food).
-- Built into res/raw/food.db by src/main/sql/build-dbs.sh (sqlite3).
-- Sample data only: generic foods with approximate nutrition values, not an official catalogue.
-- Points columns hold the value of the app's own food formula (CustomAppUtils.foodPointsV2Float,
-- rounded) for the portion; zero-point foods hold 0. Dates are epoch milliseconds.
-- Ids: foods 1001+, portions <food id><n>, recipes 2001+, meals 3001+, indulgences 4001+,
-- express items 5001+, activities 101+, barcodes 501+ (EAN-13 in the 200-299 in-store range).
-- meal_time_id: 0 breakfast, 1 lunch, 2 dinner, 3 snack. Ingredient type: 0 food item, 1 recipe.
-- Fraction id -1 means "no fraction".

PRAGMA user_version = 27;
BEGIN TRANSACTION;

-- ===================== database info and sync watermarks
CREATE TABLE db_info (id INTEGER PRIMARY KEY, key TEXT, value TEXT);
CREATE TABLE sync_logs_init (id INTEGER PRIMARY KEY, sync_name TEXT, type INTEGER, latest_sync_timestamp INTEGER);
CREATE TABLE sync_logs (id INTEGER PRIMARY KEY, sync_name TEXT, type INTEGER, latest_sync_timestamp INTEGER);

-- ===================== lookup tables
CREATE TABLE uom_def (id INTEGER PRIMARY KEY, name TEXT, full_name TEXT, note TEXT, obsolete INTEGER DEFAULT 0,
  archived INTEGER DEFAULT 0, created_date INTEGER, last_modify_date INTEGER);
CREATE TABLE fraction_def (id INTEGER PRIMARY KEY, molecular INTEGER, denominator INTEGER, display TEXT, trueValue REAL);
CREATE TABLE food_portion_def (portion_type_id INTEGER PRIMARY KEY, portion_name TEXT);
CREATE TABLE difficulty_level (difficulty_level_id INTEGER PRIMARY KEY, difficulty_level_desc TEXT);
CREATE TABLE food_preparation_style (preparation_style_id INTEGER PRIMARY KEY, preparation_style_name TEXT, obsolete_flag TEXT);
CREATE TABLE express_category_def (id INTEGER PRIMARY KEY, name TEXT, obsolete INTEGER DEFAULT 0);
CREATE TABLE express_meal_time_category_def (id INTEGER PRIMARY KEY, meal_time_id INTEGER, category_id INTEGER);

-- ===================== food catalogue
CREATE TABLE food_item_ww (id INTEGER PRIMARY KEY, food_item_name TEXT, ww_food_item_name TEXT, pv1_point_off REAL,
  pv2_point_off REAL, brand_id INTEGER, supplier_id INTEGER, cuisine1_id INTEGER, cuisine2_id INTEGER,
  manufacturer_id INTEGER, is_zero_point INTEGER DEFAULT 0, color INTEGER, is_power INTEGER DEFAULT 0, type INTEGER,
  food_source INTEGER, imageUrl TEXT, obsolete INTEGER DEFAULT 0, created_date INTEGER, sequence INTEGER,
  cupboard_ingredient INTEGER, super_generic INTEGER, generic_flag INTEGER, category_id INTEGER,
  sub_category_id INTEGER, is_express INTEGER, last_modify_date INTEGER, archived INTEGER DEFAULT 0);
CREATE TABLE food_item_portion (id INTEGER PRIMARY KEY, food_id INTEGER, points INTEGER, points_pv2 INTEGER,
  points_original INTEGER, points_original_pv2 INTEGER, serving_size REAL, uom_id INTEGER, metric_wt REAL,
  metric_type INTEGER, calories REAL, protein REAL, total_carb REAL, total_fat REAL, sat_fat REAL, sodium REAL,
  sugar_total REAL, fiber REAL, sugar_alcohol REAL, alcohol REAL, non_searchable INTEGER DEFAULT 0,
  is_default INTEGER DEFAULT 0, note TEXT, description TEXT, created_date INTEGER, last_modify_date INTEGER,
  archived INTEGER DEFAULT 0);
CREATE INDEX idx_food_item_portion_food ON food_item_portion (food_id);
CREATE TABLE food_barcode (id INTEGER PRIMARY KEY, food_id INTEGER, portion_id INTEGER, bar_code TEXT,
  serving_all REAL, serving_whole INTEGER, serving_fraction_id INTEGER, uom_id INTEGER, last_modify_date INTEGER,
  created_date INTEGER);
CREATE INDEX idx_food_barcode_code ON food_barcode (bar_code);
CREATE TABLE food_upc (food_id INTEGER, upc TEXT, is_member_food INTEGER, image_url TEXT, last_updated INTEGER);
CREATE TABLE recipe_ww (id INTEGER PRIMARY KEY, recipe_name TEXT, recipe_desc TEXT, type INTEGER, image_url TEXT,
  lg_image_url TEXT, sm_image_url TEXT, xlarge_image_url TEXT, course_id INTEGER, difficulty_level_id INTEGER,
  pre_time INTEGER, cook_time INTEGER, other_time INTEGER, total_time INTEGER, pv1_points INTEGER,
  pv2_points INTEGER, instructions TEXT, note TEXT, sequence INTEGER, obsolete INTEGER DEFAULT 0,
  archived INTEGER DEFAULT 0, created_date INTEGER, last_modify_date INTEGER, cuisine1_id INTEGER,
  cuisine2_id INTEGER, occasion_id INTEGER, dietary_pref_id INTEGER, serving_size REAL);
CREATE TABLE recipe_ingredient (id INTEGER PRIMARY KEY, recipe_id INTEGER, food_item_id INTEGER,
  food_item_type INTEGER, food_item_portion_id INTEGER, ingra_seq INTEGER, points INTEGER, servings_whole INTEGER,
  preparation TEXT, servings_all REAL, servings_fraction_id INTEGER, note TEXT, power_food INTEGER DEFAULT 0);
CREATE TABLE meal_ww (id INTEGER PRIMARY KEY, meal_name TEXT, image_url TEXT, meal_time_id INTEGER,
  pv1_point INTEGER, pv2_point INTEGER, dietary_pref_id INTEGER, instructions TEXT, simple_start INTEGER DEFAULT 0,
  status INTEGER, obsolete INTEGER DEFAULT 0, archived INTEGER DEFAULT 0, created_date INTEGER,
  last_modified_date INTEGER, swaps TEXT, flavor_boosts TEXT, v_flag INTEGER);
CREATE TABLE meal_ingredient (id INTEGER PRIMARY KEY, meal_id INTEGER, ingredient_type INTEGER, ingredient_id INTEGER,
  food_item_portion_id INTEGER, servering_all REAL, servering_whole INTEGER, servering_fraction_id INTEGER,
  ingra_seq INTEGER, pv1_points INTEGER, pv2_points INTEGER);
CREATE TABLE meal_favorites_boosts (id INTEGER PRIMARY KEY, meal_id INTEGER, name TEXT, image_url TEXT);
CREATE TABLE express_indulgence_food (id INTEGER PRIMARY KEY, name TEXT, image_url TEXT, serving_whole INTEGER,
  serving_fraction_id INTEGER, uom_id INTEGER, pv2_point INTEGER);
CREATE TABLE express_isolated_ww_food_item (id INTEGER PRIMARY KEY, meal_time_id INTEGER, name TEXT, type INTEGER,
  category_id INTEGER, pv2_points INTEGER, uom_id INTEGER, description TEXT);
CREATE TABLE activity_ww (id INTEGER PRIMARY KEY, name TEXT, description TEXT, points INTEGER, intensity INTEGER,
  type INTEGER, created_date INTEGER, last_modify_date INTEGER, archived INTEGER DEFAULT 0,
  obsolete INTEGER DEFAULT 0);

-- ===================== the member's own tables (start empty)
CREATE TABLE end_user (id INTEGER PRIMARY KEY, is_maintain INTEGER, common_DPT INTEGER, goal_weight REAL,
  asked_select_weight_mode INTEGER, track_mode INTEGER, username TEXT, fit_points_goal INTEGER,
  change_fit_points INTEGER, order_active INTEGER);
CREATE TABLE end_user_sync (id INTEGER PRIMARY KEY, key TEXT, last_modified_date INTEGER, username TEXT);
CREATE TABLE weights (id INTEGER PRIMARY KEY, date INTEGER UNIQUE, dateEntered INTEGER, weighInLocation TEXT,
  dirty TEXT, note TEXT, milestoneType TEXT, type TEXT, measureType INTEGER, totalValue NUMERIC, wholeValue INTEGER,
  fractionalValue TEXT, dateOfWeekDate INTEGER);
CREATE TABLE weight_milestone_collection (id INTEGER PRIMARY KEY, week_date INTEGER, milestone_id INTEGER,
  weight REAL, goal_weight REAL, username TEXT);
CREATE TABLE point_tracker_context (id INTEGER PRIMARY KEY, daily_point INTEGER, weekly_point INTEGER,
  weekly_point_remain INTEGER, weekly_activity_point_enrned INTEGER, point_priority INTEGER, record_date INTEGER,
  weekly_activity_point_remain INTEGER, mode INTEGER, my_success_history TEXT,
  last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE food_tracker (id INTEGER PRIMARY KEY, food_id INTEGER, portion_id INTEGER, type INTEGER, servings REAL,
  servings_whole INTEGER, servings_fraction_id INTEGER, meal_time_id INTEGER, pv1_points INTEGER,
  pv2_points INTEGER, tracker_mode INTEGER, scanned INTEGER DEFAULT 0, record_date INTEGER,
  last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE food_recent (id INTEGER PRIMARY KEY, food_id INTEGER, portion_id INTEGER, points INTEGER,
  serving_whole INTEGER, serving_fraction_id INTEGER, type INTEGER, asked_favorite INTEGER, record_date INTEGER,
  last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE food_fav (id INTEGER PRIMARY KEY, food_id INTEGER, type INTEGER, record_date INTEGER,
  last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE food_scanned (id INTEGER PRIMARY KEY, barcode_id INTEGER, record_date INTEGER,
  last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE food_member (id INTEGER PRIMARY KEY, food_name TEXT, points INTEGER, type INTEGER, protein REAL,
  carbs REAL, fat REAL, fiber REAL, record_date INTEGER, last_modify_date INTEGER, archived INTEGER DEFAULT 0,
  username TEXT);
CREATE TABLE meal_member (id INTEGER PRIMARY KEY, meal_name TEXT, instruction TEXT, pv2_points INTEGER, type INTEGER,
  meal_time_id INTEGER, image_url TEXT, username TEXT, archived INTEGER DEFAULT 0, created_date INTEGER,
  last_modified_date INTEGER);
CREATE TABLE express_meal_member_ingredient (id INTEGER PRIMARY KEY, meal_id INTEGER, ingredient_type INTEGER,
  ingredient_id INTEGER, servering_whole INTEGER, servering_fraction_id INTEGER, username TEXT);
CREATE TABLE activity_member (id INTEGER PRIMARY KEY, name TEXT, description TEXT, intensity INTEGER, type INTEGER,
  record_date INTEGER, last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE activity_tracker (id INTEGER PRIMARY KEY, activity_id INTEGER, activity_name TEXT, duration INTEGER,
  intensity INTEGER, points INTEGER, type INTEGER, weight REAL, record_date INTEGER, last_modify_date INTEGER,
  archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE activity_fav (id INTEGER PRIMARY KEY, activity_id INTEGER, type INTEGER, record_date INTEGER,
  last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);
CREATE TABLE activity_recent (id INTEGER PRIMARY KEY, activity_id INTEGER, type INTEGER, points INTEGER,
  asked_favorite INTEGER, record_date INTEGER, last_modify_date INTEGER, archived INTEGER DEFAULT 0, username TEXT);

-- ===================== rows
INSERT INTO db_info (id, key, value) VALUES
  (1, 'db_version', '27'),
  (2, 'db_env', 'sample');

-- Fresh watermarks; How2Know copies rows 2-4 of sync_logs_init back into sync_logs, id 1 is read directly.
INSERT INTO sync_logs_init (id, sync_name, type, latest_sync_timestamp) VALUES
  (1, 'PointTracker', 1, -1),
  (2, 'WeightTracker', 2, -1),
  (3, 'WWOfficial', 3, 1420070400000),
  (4, 'MemberPointTracker', 4, -1);

INSERT INTO sync_logs (id, sync_name, type, latest_sync_timestamp) VALUES
  (1, 'PointTracker', 1, -1),
  (2, 'WeightTracker', 2, -1),
  (3, 'WWOfficial', 3, 1420070400000),
  (4, 'MemberPointTracker', 4, -1);

INSERT INTO uom_def (id, name, full_name, note, obsolete, archived, created_date, last_modify_date) VALUES
  (1, 'g', 'grama', NULL, 0, 0, 1420070400000, 1420070400000),
  (2, 'ml', 'mililitro', NULL, 0, 0, 1420070400000, 1420070400000),
  (3, 'xíc.', 'xícara', NULL, 0, 0, 1420070400000, 1420070400000),
  (4, 'c. sopa', 'colher de sopa', NULL, 0, 0, 1420070400000, 1420070400000),
  (5, 'c. chá', 'colher de chá', NULL, 0, 0, 1420070400000, 1420070400000),
  (6, 'unid.', 'unidade', NULL, 0, 0, 1420070400000, 1420070400000),
  (7, 'fatia', 'fatia', NULL, 0, 0, 1420070400000, 1420070400000),
  (8, 'copo', 'copo (200 ml)', NULL, 0, 0, 1420070400000, 1420070400000),
  (9, 'concha', 'concha', NULL, 0, 0, 1420070400000, 1420070400000),
  (10, 'porção', 'porção', NULL, 0, 0, 1420070400000, 1420070400000),
  (11, 'lata', 'lata (350 ml)', NULL, 0, 0, 1420070400000, 1420070400000),
  (12, 'pote', 'pote', NULL, 0, 0, 1420070400000, 1420070400000);

INSERT INTO fraction_def (id, molecular, denominator, display, trueValue) VALUES
  (1, 1, 8, '1/8', 0.12),
  (2, 1, 4, '1/4', 0.25),
  (3, 1, 3, '1/3', 0.33),
  (4, 3, 8, '3/8', 0.38),
  (5, 1, 2, '1/2', 0.5),
  (6, 5, 8, '5/8', 0.62),
  (7, 2, 3, '2/3', 0.67),
  (8, 3, 4, '3/4', 0.75),
  (9, 7, 8, '7/8', 0.88);

INSERT INTO food_portion_def (portion_type_id, portion_name) VALUES
  (1, 'Pequena'),
  (2, 'Média'),
  (3, 'Grande'),
  (4, 'Padrão');

INSERT INTO difficulty_level (difficulty_level_id, difficulty_level_desc) VALUES
  (1, 'Fácil'),
  (2, 'Média'),
  (3, 'Difícil');

INSERT INTO food_preparation_style (preparation_style_id, preparation_style_name, obsolete_flag) VALUES
  (1, 'Cozido', '0'),
  (2, 'Grelhado', '0'),
  (3, 'Assado', '0'),
  (4, 'Cru', '0');

INSERT INTO express_category_def (id, name, obsolete) VALUES
  (1, 'Proteínas', 0),
  (2, 'Carboidratos', 0),
  (3, 'Frutas', 0),
  (4, 'Vegetais', 0),
  (5, 'Laticínios', 0),
  (6, 'Gorduras', 0);

INSERT INTO express_meal_time_category_def (id, meal_time_id, category_id) VALUES
  (1, 0, 5),
  (2, 0, 2),
  (3, 0, 3),
  (4, 0, 6),
  (5, 1, 1),
  (6, 1, 2),
  (7, 1, 4),
  (8, 1, 6),
  (9, 2, 1),
  (10, 2, 2),
  (11, 2, 4),
  (12, 2, 6),
  (13, 3, 3),
  (14, 3, 5),
  (15, 3, 2);

-- Foods: all generic (brand_id 1). is_power marks lean proteins, whole grains, fruit, vegetables and skimmed dairy.
INSERT INTO food_item_ww (id, food_item_name, ww_food_item_name, pv1_point_off, pv2_point_off, brand_id, supplier_id, cuisine1_id, cuisine2_id, manufacturer_id, is_zero_point, color, is_power, type, food_source, imageUrl, obsolete, created_date, sequence, cupboard_ingredient, super_generic, generic_flag, category_id, sub_category_id, is_express, last_modify_date, archived) VALUES
  (1001, 'Arroz branco cozido', 'Arroz branco cozido', 3, 3, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 1, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1002, 'Feijão carioca cozido', 'Feijão carioca cozido', 2, 2, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 2, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1003, 'Peito de frango grelhado', 'Peito de frango grelhado', 4, 4, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 3, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1004, 'Ovo cozido', 'Ovo cozido', 2, 2, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 4, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1005, 'Pão francês', 'Pão francês', 4, 4, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 5, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1006, 'Leite desnatado', 'Leite desnatado', 2, 2, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 6, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1007, 'Iogurte natural desnatado', 'Iogurte natural desnatado', 2, 2, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 7, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1008, 'Queijo minas frescal', 'Queijo minas frescal', 2, 2, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 8, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1009, 'Banana prata', 'Banana prata', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 9, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1010, 'Maçã', 'Maçã', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 10, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1011, 'Mamão papaia', 'Mamão papaia', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 11, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1012, 'Alface', 'Alface', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 12, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1013, 'Tomate', 'Tomate', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 13, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1014, 'Cenoura crua', 'Cenoura crua', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 14, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1015, 'Brócolis cozido', 'Brócolis cozido', 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 201, 1, '', 0, 1420070400000, 15, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1016, 'Batata cozida', 'Batata cozida', 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 16, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1017, 'Macarrão cozido', 'Macarrão cozido', 5, 5, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 17, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1018, 'Patinho grelhado', 'Patinho grelhado', 5, 5, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 18, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1019, 'Filé de tilápia grelhado', 'Filé de tilápia grelhado', 3, 3, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 19, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1020, 'Azeite de oliva', 'Azeite de oliva', 3, 3, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 20, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1021, 'Aveia em flocos', 'Aveia em flocos', 3, 3, 1, 0, 0, 0, 0, 0, 0, 1, 201, 1, '', 0, 1420070400000, 21, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1022, 'Café sem açúcar', 'Café sem açúcar', 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 22, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1023, 'Suco de laranja natural', 'Suco de laranja natural', 2, 2, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 23, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1024, 'Chocolate ao leite', 'Chocolate ao leite', 4, 4, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 24, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1025, 'Refrigerante de cola', 'Refrigerante de cola', 4, 4, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 25, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1026, 'Cerveja', 'Cerveja', 5, 5, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 26, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1027, 'Requeijão light', 'Requeijão light', 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 27, 0, 0, 1, 0, 0, 0, 1420070400000, 0),
  (1028, 'Granola', 'Granola', 4, 4, 1, 0, 0, 0, 0, 0, 0, 0, 201, 1, '', 0, 1420070400000, 28, 0, 0, 1, 0, 0, 0, 1420070400000, 0);

-- Portions: nutrition values are for serving_size units of uom_id; metric_wt in g (metric_type 1) or ml (2).
INSERT INTO food_item_portion (id, food_id, points, points_pv2, points_original, points_original_pv2, serving_size, uom_id, metric_wt, metric_type, calories, protein, total_carb, total_fat, sat_fat, sodium, sugar_total, fiber, sugar_alcohol, alcohol, non_searchable, is_default, note, description, created_date, last_modify_date, archived) VALUES
  (10011, 1001, 3, 3, 3, 3, 1, 10, 100, 1, 128, 2.5, 28.1, 0.2, 0.1, 1, 0.1, 1.6, 0, 0, 0, 1, NULL, '1 porção', 1420070400000, 1420070400000, 0),
  (10012, 1001, 1, 1, 1, 1, 1, 4, 25, 1, 32, 0.6, 7, 0.1, 0, 0, 0, 0.4, 0, 0, 0, 0, NULL, '1 colher de sopa', 1420070400000, 1420070400000, 0),
  (10021, 1002, 2, 2, 2, 2, 1, 9, 86, 1, 65, 4.1, 11.7, 0.4, 0.1, 2, 0.3, 7.3, 0, 0, 0, 1, NULL, '1 concha', 1420070400000, 1420070400000, 0),
  (10022, 1002, 0, 0, 0, 0, 1, 4, 17, 1, 13, 0.8, 2.3, 0.1, 0, 0, 0, 1.4, 0, 0, 0, 0, NULL, '1 colher de sopa', 1420070400000, 1420070400000, 0),
  (10031, 1003, 4, 4, 4, 4, 1, 10, 100, 1, 159, 32, 0, 2.5, 0.7, 50, 0, 0, 0, 0, 0, 1, NULL, '1 porção', 1420070400000, 1420070400000, 0),
  (10041, 1004, 2, 2, 2, 2, 1, 6, 50, 1, 73, 6.7, 0.3, 4.8, 1.5, 70, 0.3, 0, 0, 0, 0, 1, NULL, '1 unidade', 1420070400000, 1420070400000, 0),
  (10051, 1005, 4, 4, 4, 4, 1, 6, 50, 1, 150, 4, 29, 1.6, 0.4, 320, 1, 1.2, 0, 0, 0, 1, NULL, '1 unidade', 1420070400000, 1420070400000, 0),
  (10061, 1006, 2, 2, 2, 2, 1, 8, 200, 2, 70, 6.8, 9.8, 0.2, 0.1, 100, 9.8, 0, 0, 0, 0, 1, NULL, '1 copo (200 ml)', 1420070400000, 1420070400000, 0),
  (10071, 1007, 2, 2, 2, 2, 1, 12, 170, 1, 70, 7, 10, 0.3, 0.2, 95, 10, 0, 0, 0, 0, 1, NULL, '1 pote', 1420070400000, 1420070400000, 0),
  (10081, 1008, 2, 2, 2, 2, 1, 7, 30, 1, 79, 5.2, 1, 6, 3.8, 90, 1, 0, 0, 0, 0, 1, NULL, '1 fatia', 1420070400000, 1420070400000, 0),
  (10091, 1009, 0, 0, 2, 2, 1, 6, 70, 1, 69, 0.9, 18, 0.1, 0, 0, 10, 1.4, 0, 0, 0, 1, NULL, '1 unidade', 1420070400000, 1420070400000, 0),
  (10101, 1010, 0, 0, 2, 2, 1, 6, 130, 1, 73, 0.4, 20, 0.3, 0, 1, 15, 2.7, 0, 0, 0, 1, NULL, '1 unidade', 1420070400000, 1420070400000, 0),
  (10111, 1011, 0, 0, 2, 2, 1, 7, 150, 1, 60, 0.8, 15, 0.2, 0, 3, 11, 2.7, 0, 0, 0, 1, NULL, '1 fatia', 1420070400000, 1420070400000, 0),
  (10121, 1012, 0, 0, 0, 0, 1, 3, 50, 1, 7, 0.7, 1.4, 0.1, 0, 4, 0.4, 1, 0, 0, 0, 1, NULL, '1 xícara', 1420070400000, 1420070400000, 0),
  (10131, 1013, 0, 0, 1, 1, 1, 6, 100, 1, 18, 0.9, 3.9, 0.2, 0, 5, 2.6, 1.2, 0, 0, 0, 1, NULL, '1 unidade', 1420070400000, 1420070400000, 0),
  (10141, 1014, 0, 0, 1, 1, 1, 6, 80, 1, 33, 0.7, 7.7, 0.2, 0, 55, 3.8, 2.6, 0, 0, 0, 1, NULL, '1 unidade', 1420070400000, 1420070400000, 0),
  (10151, 1015, 0, 0, 1, 1, 1, 3, 100, 1, 35, 2.4, 7.2, 0.4, 0.1, 41, 1.4, 3.3, 0, 0, 0, 1, NULL, '1 xícara', 1420070400000, 1420070400000, 0),
  (10161, 1016, 1, 1, 1, 1, 1, 10, 100, 1, 52, 1.2, 11.9, 0.1, 0, 2, 0.8, 1.3, 0, 0, 0, 1, NULL, '1 porção', 1420070400000, 1420070400000, 0),
  (10171, 1017, 5, 5, 5, 5, 1, 3, 140, 1, 200, 7, 40, 1, 0.2, 1, 0.8, 2.4, 0, 0, 0, 1, NULL, '1 xícara', 1420070400000, 1420070400000, 0),
  (10181, 1018, 5, 5, 5, 5, 1, 10, 100, 1, 219, 35.9, 0, 7.3, 3, 60, 0, 0, 0, 0, 0, 1, NULL, '1 porção', 1420070400000, 1420070400000, 0),
  (10191, 1019, 3, 3, 3, 3, 1, 10, 100, 1, 128, 26.2, 0, 2.7, 0.9, 56, 0, 0, 0, 0, 0, 1, NULL, '1 porção', 1420070400000, 1420070400000, 0),
  (10201, 1020, 3, 3, 3, 3, 1, 4, 13, 1, 119, 0, 0, 13.5, 1.9, 0, 0, 0, 0, 0, 0, 1, NULL, '1 colher de sopa', 1420070400000, 1420070400000, 0),
  (10202, 1020, 1, 1, 1, 1, 1, 5, 4.5, 1, 40, 0, 0, 4.5, 0.6, 0, 0, 0, 0, 0, 0, 0, NULL, '1 colher de chá', 1420070400000, 1420070400000, 0),
  (10211, 1021, 3, 3, 3, 3, 2, 4, 30, 1, 118, 4.4, 20, 2.6, 0.5, 1, 0.3, 2.9, 0, 0, 0, 1, NULL, '2 colher de sopa', 1420070400000, 1420070400000, 0),
  (10221, 1022, 0, 0, 0, 0, 1, 3, 50, 1, 1, 0.1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, NULL, '1 xícara', 1420070400000, 1420070400000, 0),
  (10231, 1023, 2, 2, 2, 2, 1, 8, 200, 2, 90, 1.4, 21, 0.2, 0, 2, 17, 0.4, 0, 0, 0, 1, NULL, '1 copo (200 ml)', 1420070400000, 1420070400000, 0),
  (10241, 1024, 4, 4, 4, 4, 1, 10, 25, 1, 135, 1.8, 15, 7.6, 4.6, 20, 14, 0.5, 0, 0, 0, 1, NULL, '1 porção', 1420070400000, 1420070400000, 0),
  (10251, 1025, 4, 4, 4, 4, 1, 11, 350, 2, 137, 0, 37, 0, 0, 30, 37, 0, 0, 0, 0, 1, NULL, '1 lata (350 ml)', 1420070400000, 1420070400000, 0),
  (10261, 1026, 5, 5, 5, 5, 1, 11, 350, 2, 147, 1.6, 11, 0, 0, 14, 0, 0, 0, 14, 0, 1, NULL, '1 lata (350 ml)', 1420070400000, 1420070400000, 0),
  (10271, 1027, 1, 1, 1, 1, 1, 4, 30, 1, 54, 3.3, 1.2, 4, 2.4, 160, 1.2, 0, 0, 0, 0, 1, NULL, '1 colher de sopa', 1420070400000, 1420070400000, 0),
  (10281, 1028, 4, 4, 4, 4, 2, 4, 30, 1, 130, 3, 20, 4.5, 0.8, 10, 7, 2.5, 0, 0, 0, 1, NULL, '2 colher de sopa', 1420070400000, 1420070400000, 0);

INSERT INTO food_barcode (id, food_id, portion_id, bar_code, serving_all, serving_whole, serving_fraction_id, uom_id, last_modify_date, created_date) VALUES
  (501, 1006, 10061, '2000000100616', 1, 1, -1, 8, 1420070400000, 1420070400000),
  (502, 1007, 10071, '2000000100715', 1, 1, -1, 12, 1420070400000, 1420070400000),
  (503, 1021, 10211, '2000000102115', 1, 1, -1, 4, 1420070400000, 1420070400000),
  (504, 1024, 10241, '2000000102412', 1, 1, -1, 10, 1420070400000, 1420070400000),
  (505, 1025, 10251, '2000000102511', 1, 1, -1, 11, 1420070400000, 1420070400000),
  (506, 1026, 10261, '2000000102610', 1, 1, -1, 11, 1420070400000, 1420070400000),
  (507, 1027, 10271, '2000000102719', 1, 1, -1, 4, 1420070400000, 1420070400000),
  (508, 1028, 10281, '2000000102818', 1, 1, -1, 4, 1420070400000, 1420070400000);

INSERT INTO recipe_ww (id, recipe_name, recipe_desc, type, image_url, lg_image_url, sm_image_url, xlarge_image_url, course_id, difficulty_level_id, pre_time, cook_time, other_time, total_time, pv1_points, pv2_points, instructions, note, sequence, obsolete, archived, created_date, last_modify_date, cuisine1_id, cuisine2_id, occasion_id, dietary_pref_id, serving_size) VALUES
  (2001, 'Omelete de legumes', 'Omelete simples com tomate e cenoura.', 0, '', '', '', '', 0, 1, 10, 10, 0, 20, 5, 5, 'Bata os ovos, junte os legumes picados e doure em frigideira untada com azeite.', NULL, 1, 0, 0, 1420070400000, 1420070400000, 0, 0, 0, 0, 1),
  (2002, 'Salada de frango', 'Salada fria com frango desfiado.', 0, '', '', '', '', 0, 1, 15, 0, 0, 15, 7, 7, 'Desfie o frango, misture com as folhas e o tomate e tempere com azeite.', NULL, 2, 0, 0, 1420070400000, 1420070400000, 0, 0, 0, 0, 2),
  (2003, 'Arroz com brócolis', 'Acompanhamento de arroz com brócolis.', 0, '', '', '', '', 0, 1, 5, 20, 0, 25, 8, 8, 'Refogue o brócolis no azeite e misture ao arroz cozido.', NULL, 3, 0, 0, 1420070400000, 1420070400000, 0, 0, 0, 0, 2),
  (2004, 'Tilápia assada com batatas', 'Peixe assado com batatas e tomate.', 0, '', '', '', '', 0, 2, 15, 30, 0, 45, 12, 12, 'Tempere o peixe, disponha com as batatas e o tomate numa assadeira e asse por 30 minutos.', NULL, 4, 0, 0, 1420070400000, 1420070400000, 0, 0, 0, 0, 2),
  (2005, 'Mingau de aveia', 'Mingau com leite desnatado e banana.', 0, '', '', '', '', 0, 1, 5, 10, 0, 15, 5, 5, 'Cozinhe a aveia no leite mexendo sempre e sirva com a banana.', NULL, 5, 0, 0, 1420070400000, 1420070400000, 0, 0, 0, 0, 1),
  (2006, 'Macarrão ao sugo', 'Macarrão com molho de tomate caseiro.', 0, '', '', '', '', 0, 2, 10, 25, 0, 35, 14, 14, 'Cozinhe o macarrão. Refogue o tomate no azeite até formar molho e misture.', NULL, 6, 0, 0, 1420070400000, 1420070400000, 0, 0, 0, 0, 2);

-- Recipe ingredient points are for the whole recipe; recipe_ww.pv2_points is their sum, serving_size the servings.
INSERT INTO recipe_ingredient (id, recipe_id, food_item_id, food_item_type, food_item_portion_id, ingra_seq, points, servings_whole, preparation, servings_all, servings_fraction_id, note, power_food) VALUES
  (1, 2001, 1004, 0, 10041, 1, 4, 2, 'batidos', 2, -1, NULL, 1),
  (2, 2001, 1013, 0, 10131, 2, 0, 1, 'picado', 1, -1, NULL, 1),
  (3, 2001, 1014, 0, 10141, 3, 0, 0, 'ralada', 0.5, 5, NULL, 1),
  (4, 2001, 1020, 0, 10202, 4, 1, 1, NULL, 1, -1, NULL, 0),
  (5, 2002, 1003, 0, 10031, 1, 4, 1, 'desfiado', 1, -1, NULL, 1),
  (6, 2002, 1012, 0, 10121, 2, 0, 2, NULL, 2, -1, NULL, 1),
  (7, 2002, 1013, 0, 10131, 3, 0, 2, 'em cubos', 2, -1, NULL, 1),
  (8, 2002, 1020, 0, 10201, 4, 3, 1, NULL, 1, -1, NULL, 0),
  (9, 2003, 1001, 0, 10011, 1, 7, 2, NULL, 2, -1, NULL, 0),
  (10, 2003, 1015, 0, 10151, 2, 0, 1, 'picado', 1, -1, NULL, 1),
  (11, 2003, 1020, 0, 10202, 3, 1, 1, NULL, 1, -1, NULL, 0),
  (12, 2004, 1019, 0, 10191, 1, 6, 2, 'temperado', 2, -1, NULL, 1),
  (13, 2004, 1016, 0, 10161, 2, 3, 2, 'em rodelas', 2, -1, NULL, 1),
  (14, 2004, 1013, 0, 10131, 3, 0, 1, 'em rodelas', 1, -1, NULL, 1),
  (15, 2004, 1020, 0, 10201, 4, 3, 1, NULL, 1, -1, NULL, 0),
  (16, 2005, 1021, 0, 10211, 1, 3, 2, NULL, 2, -1, NULL, 1),
  (17, 2005, 1006, 0, 10061, 2, 2, 1, NULL, 1, -1, NULL, 1),
  (18, 2005, 1009, 0, 10091, 3, 0, 1, 'em rodelas', 1, -1, NULL, 1),
  (19, 2006, 1017, 0, 10171, 1, 11, 2, NULL, 2, -1, NULL, 0),
  (20, 2006, 1013, 0, 10131, 2, 0, 3, 'picado', 3, -1, NULL, 1),
  (21, 2006, 1020, 0, 10201, 3, 3, 1, NULL, 1, -1, NULL, 0);

-- Simple-start meal ideas (simple_start = 1), two or three for each meal time.
INSERT INTO meal_ww (id, meal_name, image_url, meal_time_id, pv1_point, pv2_point, dietary_pref_id, instructions, simple_start, status, obsolete, archived, created_date, last_modified_date, swaps, flavor_boosts, v_flag) VALUES
  (3001, 'Pão com ovo e café', '', 0, 6, 6, 0, 'Sirva o pão com o ovo cozido e o café sem açúcar.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque o pão por 2 c. sopa de aveia.', 'Orégano ou pimenta-do-reino no ovo.', 0),
  (3002, 'Iogurte com granola e fruta', '', 0, 6, 6, 0, 'Misture o iogurte com a granola e a banana picada.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque a banana pelo mamão.', 'Canela em pó.', 0),
  (3003, 'Mingau de aveia com banana', '', 0, 5, 5, 0, 'Prepare o mingau conforme a receita.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Use maçã no lugar da banana.', 'Canela ou cacau em pó.', 0),
  (3004, 'Arroz, feijão e frango', '', 1, 9, 9, 0, 'Monte o prato com arroz, feijão, frango e salada.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque o frango por tilápia.', 'Alho e cheiro-verde no feijão.', 0),
  (3005, 'Salada de frango com arroz', '', 1, 7, 7, 0, 'Sirva a salada de frango com o arroz.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque o arroz por batata cozida.', 'Limão e hortelã na salada.', 0),
  (3006, 'Tilápia com legumes', '', 1, 3, 3, 0, 'Sirva a tilápia com brócolis e cenoura.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque a tilápia pelo frango.', 'Ervas finas.', 0),
  (3007, 'Omelete com salada', '', 2, 5, 5, 0, 'Prepare a omelete e sirva com alface e tomate.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque a omelete por ovo cozido.', 'Cebolinha na omelete.', 0),
  (3008, 'Macarrão ao sugo com salada', '', 2, 7, 7, 0, 'Sirva o macarrão com a salada.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque o macarrão por arroz.', 'Manjericão fresco.', 0),
  (3009, 'Patinho com batata', '', 2, 6, 6, 0, 'Grelhe o patinho e sirva com batata cozida e brócolis.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque o patinho pelo frango.', 'Alecrim na batata.', 0),
  (3010, 'Fruta com iogurte', '', 3, 2, 2, 0, 'Sirva o iogurte com a maçã picada.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque a maçã pelo mamão.', 'Canela.', 0),
  (3011, 'Pão com requeijão', '', 3, 5, 5, 0, 'Passe o requeijão no pão.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Troque o pão por 2 c. sopa de aveia com leite.', 'Orégano.', 0),
  (3012, 'Cenoura e tomate', '', 3, 0, 0, 0, 'Corte os legumes em palitos.', 1, 1, 0, 0, 1420070400000, 1420070400000, 'Use pepino se preferir.', 'Limão e sal.', 0);

INSERT INTO meal_ingredient (id, meal_id, ingredient_type, ingredient_id, food_item_portion_id, servering_all, servering_whole, servering_fraction_id, ingra_seq, pv1_points, pv2_points) VALUES
  (1, 3001, 0, 1005, 10051, 1, 1, -1, 1, 4, 4),
  (2, 3001, 0, 1004, 10041, 1, 1, -1, 2, 2, 2),
  (3, 3001, 0, 1022, 10221, 1, 1, -1, 3, 0, 0),
  (4, 3002, 0, 1007, 10071, 1, 1, -1, 1, 2, 2),
  (5, 3002, 0, 1028, 10281, 2, 2, -1, 2, 4, 4),
  (6, 3002, 0, 1009, 10091, 1, 1, -1, 3, 0, 0),
  (7, 3003, 1, 2005, -1, 1, 1, -1, 1, 5, 5),
  (8, 3004, 0, 1001, 10011, 1, 1, -1, 1, 3, 3),
  (9, 3004, 0, 1002, 10021, 1, 1, -1, 2, 2, 2),
  (10, 3004, 0, 1003, 10031, 1, 1, -1, 3, 4, 4),
  (11, 3004, 0, 1012, 10121, 1, 1, -1, 4, 0, 0),
  (12, 3005, 1, 2002, -1, 1, 1, -1, 1, 4, 4),
  (13, 3005, 0, 1001, 10011, 1, 1, -1, 2, 3, 3),
  (14, 3006, 0, 1019, 10191, 1, 1, -1, 1, 3, 3),
  (15, 3006, 0, 1015, 10151, 1, 1, -1, 2, 0, 0),
  (16, 3006, 0, 1014, 10141, 1, 1, -1, 3, 0, 0),
  (17, 3007, 1, 2001, -1, 1, 1, -1, 1, 5, 5),
  (18, 3007, 0, 1012, 10121, 1, 1, -1, 2, 0, 0),
  (19, 3007, 0, 1013, 10131, 1, 1, -1, 3, 0, 0),
  (20, 3008, 1, 2006, -1, 1, 1, -1, 1, 7, 7),
  (21, 3008, 0, 1012, 10121, 1, 1, -1, 2, 0, 0),
  (22, 3009, 0, 1018, 10181, 1, 1, -1, 1, 5, 5),
  (23, 3009, 0, 1016, 10161, 1, 1, -1, 2, 1, 1),
  (24, 3009, 0, 1015, 10151, 1, 1, -1, 3, 0, 0),
  (25, 3010, 0, 1007, 10071, 1, 1, -1, 1, 2, 2),
  (26, 3010, 0, 1010, 10101, 1, 1, -1, 2, 0, 0),
  (27, 3011, 0, 1005, 10051, 1, 1, -1, 1, 4, 4),
  (28, 3011, 0, 1027, 10271, 1, 1, -1, 2, 1, 1),
  (29, 3012, 0, 1014, 10141, 1, 1, -1, 1, 0, 0),
  (30, 3012, 0, 1013, 10131, 1, 1, -1, 2, 0, 0);

INSERT INTO meal_favorites_boosts (id, meal_id, name, image_url) VALUES
  (1, 3001, 'Orégano', ''),
  (2, 3001, 'Pimenta-do-reino', ''),
  (3, 3002, 'Canela', ''),
  (4, 3003, 'Canela', ''),
  (5, 3003, 'Cacau em pó', ''),
  (6, 3004, 'Alho', ''),
  (7, 3004, 'Cheiro-verde', ''),
  (8, 3004, 'Limão', ''),
  (9, 3005, 'Limão', ''),
  (10, 3005, 'Hortelã', ''),
  (11, 3006, 'Ervas finas', ''),
  (12, 3007, 'Cebolinha', ''),
  (13, 3007, 'Salsinha', ''),
  (14, 3008, 'Manjericão', ''),
  (15, 3009, 'Alecrim', ''),
  (16, 3009, 'Alho', ''),
  (17, 3010, 'Canela', ''),
  (18, 3012, 'Limão', '');

INSERT INTO express_indulgence_food (id, name, image_url, serving_whole, serving_fraction_id, uom_id, pv2_point) VALUES
  (4001, 'Brigadeiro', '', 1, -1, 6, 2),
  (4002, 'Sorvete de creme', '', 1, -1, 10, 4),
  (4003, 'Pão de queijo', '', 2, -1, 6, 4),
  (4004, 'Pizza de muçarela', '', 1, -1, 7, 7),
  (4005, 'Taça de vinho tinto', '', 1, -1, 10, 4),
  (4006, 'Bolo de chocolate', '', 1, -1, 7, 7);

-- Express (meal builder) items for each meal time and category; type 0 = food item.
INSERT INTO express_isolated_ww_food_item (id, meal_time_id, name, type, category_id, pv2_points, uom_id, description) VALUES
  (5001, 0, 'Leite desnatado', 0, 5, 2, 8, '1 copo'),
  (5002, 0, 'Iogurte natural desnatado', 0, 5, 2, 12, '1 pote'),
  (5003, 0, 'Queijo minas frescal', 0, 5, 2, 7, '1 fatia'),
  (5004, 0, 'Arroz branco cozido', 0, 2, 3, 10, '1 porção (100 g)'),
  (5005, 0, 'Pão francês', 0, 2, 4, 6, '1 unidade'),
  (5006, 0, 'Batata cozida', 0, 2, 1, 10, '1 porção (100 g)'),
  (5007, 0, 'Aveia em flocos', 0, 2, 3, 4, '2 colheres de sopa'),
  (5008, 0, 'Banana prata', 0, 3, 0, 6, '1 unidade'),
  (5009, 0, 'Maçã', 0, 3, 0, 6, '1 unidade'),
  (5010, 0, 'Mamão papaia', 0, 3, 0, 7, '1 fatia'),
  (5011, 0, 'Azeite de oliva', 0, 6, 3, 4, '1 colher de sopa'),
  (5012, 0, 'Requeijão light', 0, 6, 1, 4, '1 colher de sopa'),
  (5013, 1, 'Peito de frango grelhado', 0, 1, 4, 10, '1 porção (100 g)'),
  (5014, 1, 'Filé de tilápia grelhado', 0, 1, 3, 10, '1 porção (100 g)'),
  (5015, 1, 'Ovo cozido', 0, 1, 2, 6, '1 unidade'),
  (5016, 1, 'Patinho grelhado', 0, 1, 5, 10, '1 porção (100 g)'),
  (5017, 1, 'Arroz branco cozido', 0, 2, 3, 10, '1 porção (100 g)'),
  (5018, 1, 'Pão francês', 0, 2, 4, 6, '1 unidade'),
  (5019, 1, 'Batata cozida', 0, 2, 1, 10, '1 porção (100 g)'),
  (5020, 1, 'Aveia em flocos', 0, 2, 3, 4, '2 colheres de sopa'),
  (5021, 1, 'Alface', 0, 4, 0, 3, '1 xícara'),
  (5022, 1, 'Tomate', 0, 4, 0, 6, '1 unidade'),
  (5023, 1, 'Brócolis cozido', 0, 4, 0, 3, '1 xícara'),
  (5024, 1, 'Cenoura crua', 0, 4, 0, 6, '1 unidade'),
  (5025, 1, 'Azeite de oliva', 0, 6, 3, 4, '1 colher de sopa'),
  (5026, 1, 'Requeijão light', 0, 6, 1, 4, '1 colher de sopa'),
  (5027, 2, 'Peito de frango grelhado', 0, 1, 4, 10, '1 porção (100 g)'),
  (5028, 2, 'Filé de tilápia grelhado', 0, 1, 3, 10, '1 porção (100 g)'),
  (5029, 2, 'Ovo cozido', 0, 1, 2, 6, '1 unidade'),
  (5030, 2, 'Patinho grelhado', 0, 1, 5, 10, '1 porção (100 g)'),
  (5031, 2, 'Arroz branco cozido', 0, 2, 3, 10, '1 porção (100 g)'),
  (5032, 2, 'Pão francês', 0, 2, 4, 6, '1 unidade'),
  (5033, 2, 'Batata cozida', 0, 2, 1, 10, '1 porção (100 g)'),
  (5034, 2, 'Aveia em flocos', 0, 2, 3, 4, '2 colheres de sopa'),
  (5035, 2, 'Alface', 0, 4, 0, 3, '1 xícara'),
  (5036, 2, 'Tomate', 0, 4, 0, 6, '1 unidade'),
  (5037, 2, 'Brócolis cozido', 0, 4, 0, 3, '1 xícara'),
  (5038, 2, 'Cenoura crua', 0, 4, 0, 6, '1 unidade'),
  (5039, 2, 'Azeite de oliva', 0, 6, 3, 4, '1 colher de sopa'),
  (5040, 2, 'Requeijão light', 0, 6, 1, 4, '1 colher de sopa'),
  (5041, 3, 'Banana prata', 0, 3, 0, 6, '1 unidade'),
  (5042, 3, 'Maçã', 0, 3, 0, 6, '1 unidade'),
  (5043, 3, 'Mamão papaia', 0, 3, 0, 7, '1 fatia'),
  (5044, 3, 'Leite desnatado', 0, 5, 2, 8, '1 copo'),
  (5045, 3, 'Iogurte natural desnatado', 0, 5, 2, 12, '1 pote'),
  (5046, 3, 'Queijo minas frescal', 0, 5, 2, 7, '1 fatia'),
  (5047, 3, 'Arroz branco cozido', 0, 2, 3, 10, '1 porção (100 g)'),
  (5048, 3, 'Pão francês', 0, 2, 4, 6, '1 unidade'),
  (5049, 3, 'Batata cozida', 0, 2, 1, 10, '1 porção (100 g)'),
  (5050, 3, 'Aveia em flocos', 0, 2, 3, 4, '2 colheres de sopa');

-- Activities: intensity 1 light, 2 moderate, 3 vigorous; points come from intensity, weight and duration.
INSERT INTO activity_ww (id, name, description, points, intensity, type, created_date, last_modify_date, archived, obsolete) VALUES
  (101, 'Caminhada', 'Caminhada em ritmo leve', 0, 1, 101, 1420070400000, 1420070400000, 0, 0),
  (102, 'Caminhada rápida', 'Caminhada em ritmo acelerado', 0, 2, 101, 1420070400000, 1420070400000, 0, 0),
  (103, 'Corrida', 'Corrida em ritmo contínuo', 0, 3, 101, 1420070400000, 1420070400000, 0, 0),
  (104, 'Ciclismo', 'Pedalar em terreno plano', 0, 2, 101, 1420070400000, 1420070400000, 0, 0),
  (105, 'Natação', 'Nado contínuo', 0, 3, 101, 1420070400000, 1420070400000, 0, 0),
  (106, 'Musculação', 'Treino com pesos', 0, 2, 101, 1420070400000, 1420070400000, 0, 0),
  (107, 'Dança', 'Aula de dança', 0, 2, 101, 1420070400000, 1420070400000, 0, 0),
  (108, 'Yoga', 'Prática de yoga', 0, 1, 101, 1420070400000, 1420070400000, 0, 0),
  (109, 'Hidroginástica', 'Exercícios na água', 0, 2, 101, 1420070400000, 1420070400000, 0, 0),
  (110, 'Alongamento', 'Alongamento geral', 0, 1, 101, 1420070400000, 1420070400000, 0, 0);

COMMIT;
