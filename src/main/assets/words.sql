CREATE TABLE category (name TEXT PRIMARY KEY, color TEXT NOT NULL, score INTEGER NOT NULL DEFAULT 0, time INTEGER NOT NULL DEFAULT 0);
CREATE TABLE word (category TEXT NOT NULL REFERENCES category (name), word TEXT NOT NULL);
INSERT INTO category (name, color) VALUES
('Animals', '#C62828'), ('Fruits', '#2E7D32'), ('Colours', '#1565C0'),
('Sports', '#6A1B9A'), ('Countries', '#EF6C00'), ('Space', '#00695C');
INSERT INTO word (category, word) VALUES
('Animals', 'LION'), ('Animals', 'TIGER'), ('Animals', 'ZEBRA'), ('Animals', 'MONKEY'),
('Animals', 'GIRAFFE'), ('Animals', 'ELEPHANT'), ('Animals', 'CAT'), ('Animals', 'RABBIT'),
('Fruits', 'APPLE'), ('Fruits', 'BANANA'), ('Fruits', 'CHERRY'), ('Fruits', 'MANGO'),
('Fruits', 'LEMON'), ('Fruits', 'GRAPE'), ('Fruits', 'KIWI'), ('Fruits', 'PINEAPPLE'),
('Colours', 'RED'), ('Colours', 'BLUE'), ('Colours', 'GREEN'), ('Colours', 'YELLOW'),
('Colours', 'PURPLE'), ('Colours', 'BLACK'), ('Colours', 'WHITE'), ('Colours', 'BROWN'),
('Sports', 'TENNIS'), ('Sports', 'SOCCER'), ('Sports', 'GOLF'), ('Sports', 'RUGBY'),
('Sports', 'HOCKEY'), ('Sports', 'BOXING'), ('Sports', 'CRICKET'), ('Sports', 'BASEBALL'),
('Countries', 'FRANCE'), ('Countries', 'SPAIN'), ('Countries', 'ITALY'), ('Countries', 'JAPAN'),
('Countries', 'CHINA'), ('Countries', 'INDIA'), ('Countries', 'BRAZIL'), ('Countries', 'CANADA'),
('Space', 'PLANET'), ('Space', 'STAR'), ('Space', 'COMET'), ('Space', 'MOON'),
('Space', 'GALAXY'), ('Space', 'ORBIT'), ('Space', 'ROCKET'), ('Space', 'ASTEROID');
