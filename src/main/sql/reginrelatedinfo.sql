-- reginrelatedinfo.db: regions for the sign-up address (R.raw.reginrelatedinfo) and the
-- "how did you hear about us" lists. Built by src/main/sql/build-dbs.sh (sqlite3).
-- States and cities use their IBGE codes as ids; neighbourhoods and zip codes are a small sample.

PRAGMA user_version = 27;
BEGIN TRANSACTION;

CREATE TABLE state (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, state_id INTEGER);
CREATE TABLE neighborhood (id INTEGER PRIMARY KEY, name TEXT, city_id INTEGER);
CREATE TABLE vehicle_category (id INTEGER PRIMARY KEY, name TEXT);
-- vehicle_category_id is the column the sign-up screen filters on; vehicleCategoryId is the
-- column VehicleEntity maps (field without @Column). Both hold the same value.
CREATE TABLE vehicle (id INTEGER PRIMARY KEY, name TEXT, vehicle_category_id INTEGER, vehicleCategoryId INTEGER);
CREATE TABLE zip_code (id INTEGER PRIMARY KEY, code TEXT, neighborhood_id INTEGER);
CREATE INDEX idx_city_state ON city (state_id);
CREATE INDEX idx_neighborhood_city ON neighborhood (city_id);

INSERT INTO state (id, name) VALUES
  (12, 'Acre'),
  (27, 'Alagoas'),
  (16, 'Amapá'),
  (13, 'Amazonas'),
  (29, 'Bahia'),
  (23, 'Ceará'),
  (53, 'Distrito Federal'),
  (32, 'Espírito Santo'),
  (52, 'Goiás'),
  (21, 'Maranhão'),
  (51, 'Mato Grosso'),
  (50, 'Mato Grosso do Sul'),
  (31, 'Minas Gerais'),
  (41, 'Paraná'),
  (25, 'Paraíba'),
  (15, 'Pará'),
  (26, 'Pernambuco'),
  (22, 'Piauí'),
  (24, 'Rio Grande do Norte'),
  (43, 'Rio Grande do Sul'),
  (33, 'Rio de Janeiro'),
  (11, 'Rondônia'),
  (14, 'Roraima'),
  (42, 'Santa Catarina'),
  (28, 'Sergipe'),
  (35, 'São Paulo'),
  (17, 'Tocantins');

INSERT INTO city (id, name, state_id) VALUES
  (3550308, 'São Paulo', 35),
  (3509502, 'Campinas', 35),
  (3304557, 'Rio de Janeiro', 33),
  (3303302, 'Niterói', 33),
  (3106200, 'Belo Horizonte', 31),
  (4314902, 'Porto Alegre', 43),
  (4106902, 'Curitiba', 41),
  (2927408, 'Salvador', 29),
  (2611606, 'Recife', 26),
  (5300108, 'Brasília', 53);

INSERT INTO neighborhood (id, name, city_id) VALUES
  (1, 'Bela Vista', 3550308),
  (2, 'Moema', 3550308),
  (3, 'Pinheiros', 3550308),
  (4, 'Santana', 3550308),
  (5, 'Cambuí', 3509502),
  (6, 'Taquaral', 3509502),
  (7, 'Copacabana', 3304557),
  (8, 'Tijuca', 3304557),
  (9, 'Botafogo', 3304557),
  (10, 'Icaraí', 3303302),
  (11, 'Centro', 3303302),
  (12, 'Savassi', 3106200),
  (13, 'Pampulha', 3106200),
  (14, 'Moinhos de Vento', 4314902),
  (15, 'Menino Deus', 4314902),
  (16, 'Batel', 4106902),
  (17, 'Água Verde', 4106902),
  (18, 'Barra', 2927408),
  (19, 'Pituba', 2927408),
  (20, 'Boa Viagem', 2611606),
  (21, 'Casa Forte', 2611606),
  (22, 'Asa Norte', 5300108),
  (23, 'Asa Sul', 5300108);

INSERT INTO vehicle_category (id, name) VALUES
  (1, 'Televisão'),
  (2, 'Internet'),
  (3, 'Revista ou jornal'),
  (4, 'Indicação'),
  (5, 'Outros');

INSERT INTO vehicle (id, name, vehicle_category_id, vehicleCategoryId) VALUES
  (1, 'TV aberta', 1, 1),
  (2, 'TV por assinatura', 1, 1),
  (3, 'Site de busca', 2, 2),
  (4, 'Rede social', 2, 2),
  (5, 'E-mail', 2, 2),
  (6, 'Revista', 3, 3),
  (7, 'Jornal', 3, 3),
  (8, 'Amigo ou familiar', 4, 4),
  (9, 'Médico ou nutricionista', 4, 4),
  (10, 'Evento', 5, 5),
  (11, 'Outro', 5, 5);

INSERT INTO zip_code (id, code, neighborhood_id) VALUES
  (1, '01310100', 1),
  (2, '04077000', 2),
  (3, '05422000', 3),
  (4, '22021001', 7),
  (5, '20520050', 8),
  (6, '30140010', 12),
  (7, '90570020', 14),
  (8, '80420090', 16),
  (9, '41830000', 19),
  (10, '51020010', 20),
  (11, '70040010', 22);

COMMIT;
