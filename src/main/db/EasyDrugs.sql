-- The drug database that ships with the app. The build turns it into the asset
-- EasyDrugs231021.sqlite (DBConstants.DB_DBName) with the sqlite3 command.
-- The data is a small invented set.

CREATE TABLE Company (id INTEGER PRIMARY KEY, Name TEXT NOT NULL);
CREATE TABLE ActiveIngredient (id INTEGER PRIMARY KEY, Name TEXT NOT NULL);
-- Top-level categories have Parent_id 0.
CREATE TABLE Category (id INTEGER PRIMARY KEY, Name TEXT NOT NULL, Parent_id INTEGER NOT NULL DEFAULT 0);
CREATE TABLE Form (id INTEGER PRIMARY KEY, Name TEXT NOT NULL);
-- Price is text; queries sort it as a number with Price*1.
CREATE TABLE Medicine (id INTEGER PRIMARY KEY, Name TEXT NOT NULL, Price TEXT,
    Form_id INTEGER REFERENCES Form(id), Company_id INTEGER REFERENCES Company(id));
CREATE TABLE MedicineActiveIngredient (Medicine_id INTEGER REFERENCES Medicine(id),
    ActiveIngredient_id INTEGER REFERENCES ActiveIngredient(id), Concentration TEXT NOT NULL, Unit TEXT NOT NULL);
CREATE TABLE MedicineCategory (Medicine_id INTEGER REFERENCES Medicine(id), Category_id INTEGER REFERENCES Category(id));

INSERT INTO Company VALUES (1, 'Alpha Pharma'), (2, 'Amira Labs'), (3, 'Bayan Medical'),
    (4, 'Cairo Remedies'), (5, 'Delta Health'), (6, '2Care Pharma');

INSERT INTO ActiveIngredient VALUES (1, 'Paracetamol'), (2, 'Ibuprofen'), (3, 'Amoxicillin'),
    (4, 'Clavulanic Acid'), (5, 'Omeprazole'), (6, 'Metformin'), (7, 'Atorvastatin'),
    (8, 'Cetirizine'), (9, 'Diclofenac'), (10, 'Azithromycin'), (11, 'Loratadine'),
    (12, 'Caffeine'), (13, '5-Fluorouracil'), (14, 'Hydrocortisone'), (15, 'Aspirin');

INSERT INTO Category VALUES (1, 'Analgesics', 0), (2, 'Antibiotics', 0), (3, 'Gastrointestinal', 0),
    (4, 'Antihistamines', 0), (5, 'Non-opioid analgesics', 1), (6, 'NSAIDs', 1),
    (7, 'Penicillins', 2), (8, 'Macrolides', 2), (9, 'Antidiabetics', 0),
    (10, 'Lipid lowering', 0), (11, 'Dermatology', 0);

INSERT INTO Form VALUES (1, 'Tablets'), (2, 'Syrup'), (3, 'Capsules'), (4, 'Cream');

INSERT INTO Medicine VALUES
    (1, 'Adolor 500 mg Tablets', '18.50', 1, 1),
    (2, 'Fevamol 500 mg Tablets', '12.00', 1, 3),
    (3, 'Pyrexin 500 mg Tablets', '9.75', 1, 4),
    (4, 'Fevamol Kids 120 mg/5 ml Syrup', '16.00', 2, 3),
    (5, 'Ibufen 400 mg Tablets', '24.00', 1, 5),
    (6, 'Moxiclav 1 g Tablets', '85.00', 1, 2),
    (7, 'Amoxitab 500 mg Capsules', '32.00', 3, 1),
    (8, 'Omepra 20 mg Capsules', '45.50', 3, 4),
    (9, 'Glucomin 850 mg Tablets', '21.00', 1, 5),
    (10, 'Statinor 20 mg Tablets', '120.00', 1, 6),
    (11, 'Allercet 10 mg Tablets', '15.25', 1, 2),
    (12, 'Flamex 50 mg Tablets', '27.00', 1, 3),
    (13, 'Zithrocin 500 mg Tablets', '96.00', 1, 6),
    (14, 'Loranil 10 mg Tablets', '19.00', 1, 4),
    (15, 'Hydrocort 1% Cream', '14.00', 4, 1),
    (16, 'Adolor Extra Tablets', '22.00', 1, 1),
    (17, 'Pyrexin Forte 1000 mg Tablets', '14.50', 1, 4);

-- Medicines 1, 2 and 3 share form and ingredient strength: they are each other's similars;
-- 16 holds one more ingredient and 17 another strength.
INSERT INTO MedicineActiveIngredient VALUES
    (1, 1, '500', 'mg'), (2, 1, '500', 'mg'), (3, 1, '500', 'mg'), (4, 1, '120', 'mg/5 ml'),
    (5, 2, '400', 'mg'), (6, 3, '875', 'mg'), (6, 4, '125', 'mg'), (7, 3, '500', 'mg'),
    (8, 5, '20', 'mg'), (9, 6, '850', 'mg'), (10, 7, '20', 'mg'), (11, 8, '10', 'mg'),
    (12, 9, '50', 'mg'), (13, 10, '500', 'mg'), (14, 11, '10', 'mg'), (15, 14, '1', '%'),
    (16, 1, '500', 'mg'), (16, 12, '65', 'mg'), (17, 1, '1000', 'mg');

INSERT INTO MedicineCategory VALUES
    (1, 5), (2, 5), (3, 5), (4, 5), (5, 6), (6, 7), (7, 7), (8, 3), (9, 9), (10, 10),
    (11, 4), (12, 6), (13, 8), (14, 4), (15, 11), (16, 5), (17, 5);
