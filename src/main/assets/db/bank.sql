CREATE TABLE Categorias (ID_Categoria INTEGER PRIMARY KEY, Codigo TEXT, Nombre TEXT, Descripcion TEXT, Permisos TEXT);
CREATE TABLE Questions (ID_Pregunta INTEGER PRIMARY KEY, Enunciado TEXT, Categoria INTEGER, Imagen TEXT, Notas TEXT NOT NULL DEFAULT '', Respuesta1 TEXT, Respuesta2 TEXT, Respuesta3 TEXT, Respuesta4 TEXT, Correctas TEXT, Explicacion TEXT, N_Intentos INTEGER NOT NULL DEFAULT 0, N_Aciertos INTEGER NOT NULL DEFAULT 0, Score REAL NOT NULL DEFAULT 0, Video TEXT, Favorita INTEGER NOT NULL DEFAULT 0, Permisos TEXT);
CREATE TABLE StatsTestRandom (ID_Stat INTEGER PRIMARY KEY AUTOINCREMENT, Fecha TEXT DEFAULT CURRENT_TIMESTAMP, Fallos INTEGER, Permiso TEXT, Aprobado TEXT);
CREATE TABLE Documentos (ID_Documento INTEGER PRIMARY KEY, Titulo TEXT, Ruta TEXT);
CREATE TABLE Permisos (ID_Permiso INTEGER PRIMARY KEY, Codigo TEXT, Nombre TEXT);
INSERT INTO Permisos VALUES (1, 'PCV', 'Passenger carrying vehicles');
INSERT INTO Documentos VALUES (1, 'Driver handbook', 'handbook.pdf');
INSERT INTO Categorias VALUES (1, 'ALE', 'Alertness', 'cat_alertness.Staying alert at the wheel', '#PCV#');
INSERT INTO Categorias VALUES (2, 'SIG', 'Road signs', 'cat_signs.Signs and markings', '#PCV#');
INSERT INTO Categorias VALUES (3, 'RUL', 'Rules of the road', 'cat_rules.Speed limits and rules', '#PCV#');
INSERT INTO Categorias VALUES (4, 'PAS', 'Passengers', 'cat_passengers.Carrying passengers safely', '#PCV#');
INSERT INTO Categorias VALUES (5, 'HAZ', 'Hazards', 'cat_hazards.Spotting hazards', '#PCV#');
INSERT INTO Questions (ID_Pregunta, Enunciado, Categoria, Imagen, Respuesta1, Respuesta2, Respuesta3, Respuesta4, Correctas, Explicacion, Video, Permisos) VALUES
(1, 'You feel tired on a long journey. What should you do?', 1, NULL, 'Stop at a safe place and rest', 'Open the window and carry on', 'Drive faster to arrive sooner', 'Turn the radio up', '1000', 'Tiredness slows your reactions. Stop somewhere safe and rest.', NULL, '#PCV#'),
(2, 'Which two things help you stay alert?', 1, NULL, 'Regular breaks', 'A heavy meal before driving', 'Fresh air in the cab', 'Driving through the night', '1010', 'Breaks and fresh air keep you alert; heavy meals and night driving make you drowsy.', NULL, '#PCV#'),
(3, 'When may you use a hand-held phone while driving?', 1, NULL, 'When stopped in traffic', 'Only when safely parked', 'On quiet roads', 'When the call is short', '0100', 'Only use a hand-held phone when you are safely parked.', NULL, '#PCV#'),
(4, 'What should you check before moving off from a bus stop?', 1, NULL, 'The mirrors and blind spots', 'The fuel gauge', 'The ticket machine', NULL, '100', 'Check the mirrors and blind spots for cyclists and pedestrians.', NULL, '#PCV#'),
(5, 'What does this sign mean?', 2, 'sign_stop.png', 'Stop and give way', 'No entry', 'No waiting', 'Bus lane', '1000', 'The octagonal sign means stop and give way.', NULL, '#PCV#'),
(6, 'Fill in the blanks', 2, NULL, 'A red circle gives an ^order^ and a triangle gives a ^warning^', NULL, NULL, NULL, '0', 'Circles give orders and triangles give warnings.', NULL, '#PCV#'),
(7, 'What does a bus lane sign with no times shown mean?', 2, NULL, 'The lane is in use all day', 'The lane is in use only at peak times', 'The lane is closed', 'Any vehicle may use it', '1000', 'With no times shown, the bus lane is in force 24 hours.', NULL, '#PCV#'),
(8, 'Which markings mean no stopping at any time?', 2, NULL, 'Double red lines', 'A single yellow line', 'Zig-zag white lines only', 'A broken white line', '1000', 'Double red lines mean no stopping at any time.', NULL, '#PCV#'),
(9, 'What is the speed limit for a bus on a motorway?', 3, NULL, '50 mph', '60 mph', '70 mph', '40 mph', '0100', 'Buses and coaches are limited to 60 mph on motorways.', NULL, '#PCV#'),
(10, 'How long must your daily rest be at least?', 3, NULL, '9 hours', '11 hours', '6 hours', '4 hours', '0100', 'The regular daily rest is at least 11 hours.', NULL, '#PCV#'),
(11, 'Watch the clip. What hazard should you expect?', 3, 'hazard_clip.png', 'A pedestrian stepping out', 'A flat tyre', 'Snow', 'A low bridge', '1000', 'People often step out from behind a stopped bus.', 'hazard_clip.mp4', '#PCV#'),
(12, 'After how long of driving must you take a break?', 3, NULL, '4.5 hours', '6 hours', '3 hours', '8 hours', '1000', 'A 45 minute break is needed after 4.5 hours of driving.', NULL, '#PCV#'),
(13, 'A passenger is not wearing a fitted seat belt. Who is responsible?', 4, NULL, 'The passenger, if aged 14 or over', 'Always the driver', 'The bus company', 'Nobody', '1000', 'Passengers aged 14 and over are responsible for their own belts.', NULL, '#PCV#'),
(14, 'When should you let passengers off?', 4, NULL, 'When the bus has stopped', 'While slowing down', 'At traffic lights', 'Anywhere they ask', '1000', 'Only open the doors when the bus has stopped at a safe place.', NULL, '#PCV#'),
(15, 'Which two help passengers with a wheelchair?', 4, NULL, 'Kneeling the bus', 'Using the ramp', 'Moving off quickly', 'Keeping the doors closed', '1100', 'Kneeling the bus and deploying the ramp help wheelchair users.', NULL, '#PCV#'),
(16, 'What should you do if a passenger falls ill?', 4, NULL, 'Stop safely and get help', 'Drive on to the depot', 'Ignore it', 'Ask them to leave', '1000', 'Stop somewhere safe and call for help.', NULL, '#PCV#'),
(17, 'What is the main hazard near a school at home time?', 5, NULL, 'Children crossing', 'Roadworks', 'Low bridges', 'Fog', '1000', 'Children may cross without looking.', NULL, '#PCV#'),
(18, 'Your bus is high. What hazard must you watch for?', 5, NULL, 'Low bridges and trees', 'Speed bumps only', 'Cats eyes', 'Box junctions', '1000', 'Know the height of your vehicle and watch for low bridges.', NULL, '#PCV#'),
(19, 'What does a flashing amber light at a pelican crossing mean?', 5, NULL, 'Give way to pedestrians on the crossing', 'Stop at all times', 'Speed up', 'The lights are broken', '1000', 'Flashing amber means give way to anyone still crossing.', NULL, '#PCV#'),
(20, 'Cyclists are ahead in strong wind. What should you do?', 5, NULL, 'Give them extra room', 'Sound the horn', 'Pass closely', 'Follow closely', '1000', 'Wind can blow cyclists off course; give them plenty of room.', NULL, '#PCV#');
