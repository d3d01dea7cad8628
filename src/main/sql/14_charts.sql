-- Charts: a chart file with its title and the procedure that feeds it.
CREATE TABLE chart (
    chart_name VARCHAR(255) NOT NULL PRIMARY KEY,
    title VARCHAR(1000) NULL,
    sub_title VARCHAR(1000) NULL,
    chart_file LONGBLOB NULL,
    procedure_name VARCHAR(255) NULL,
    description VARCHAR(4000) NULL,
    creator_id INT NULL
);

DELIMITER //

-- The empty value a chart's file starts from (an Oracle function the given SQL names).
CREATE FUNCTION empty_blob() RETURNS LONGBLOB DETERMINISTIC RETURN '' //

CREATE PROCEDURE sp_getCharts()
BEGIN
    SELECT chart_name, title, sub_title, description, procedure_name FROM chart ORDER BY chart_name;
END //

CREATE PROCEDURE sp_deleteChart(IN p_chart_name VARCHAR(255))
BEGIN
    DELETE FROM chart WHERE chart_name = p_chart_name;
END //

DELIMITER ;
