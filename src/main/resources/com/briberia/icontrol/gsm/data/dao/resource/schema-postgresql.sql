-- The SQL log's tables on PostgreSQL (run at each start; tables that exist are kept).
CREATE TABLE event (
    timestamp BIGINT NOT NULL,
    alarmURI VARCHAR(1024) NOT NULL,
    gsmTimestamp BIGINT NOT NULL DEFAULT 0,
    alarmName VARCHAR(1024),
    deviceURI VARCHAR(1024),
    deviceClass VARCHAR(255),
    typeId INTEGER NOT NULL DEFAULT 0,
    userName VARCHAR(255),
    groupPath VARCHAR(4096),
    oldState INTEGER NOT NULL DEFAULT 0,
    newState INTEGER NOT NULL DEFAULT 0,
    oldLatch INTEGER NOT NULL DEFAULT 0,
    newLatch INTEGER NOT NULL DEFAULT 0,
    oldAck INTEGER NOT NULL DEFAULT 0,
    newAck INTEGER NOT NULL DEFAULT 0,
    oldMode INTEGER NOT NULL DEFAULT 0,
    newMode INTEGER NOT NULL DEFAULT 0,
    timecode BIGINT NOT NULL DEFAULT 0,
    text VARCHAR(1024),
    extraInfo TEXT,
    PRIMARY KEY (timestamp, alarmURI)
);
CREATE INDEX event_deviceuri ON event (deviceURI);
CREATE TABLE event_cause (
    effectTimestamp BIGINT NOT NULL,
    effectAlarmURI VARCHAR(1024) NOT NULL,
    causeTimestamp BIGINT NOT NULL,
    causeAlarmURI VARCHAR(1024) NOT NULL,
    PRIMARY KEY (effectTimestamp, effectAlarmURI, causeTimestamp, causeAlarmURI)
);
CREATE TABLE device_info (
    uri VARCHAR(1024) NOT NULL PRIMARY KEY,
    timestamp BIGINT NOT NULL DEFAULT 0,
    type VARCHAR(255),
    label VARCHAR(1024),
    shortLabel VARCHAR(255),
    source VARCHAR(1024),
    comments TEXT,
    frame VARCHAR(255),
    rack VARCHAR(255),
    slot VARCHAR(255),
    customInfo TEXT
);
CREATE TABLE incident (
    id SERIAL PRIMARY KEY,
    summary VARCHAR(4096),
    startTime BIGINT NOT NULL DEFAULT 0,
    ackTime BIGINT NOT NULL DEFAULT 0,
    resolvedTime BIGINT NOT NULL DEFAULT 0,
    clearTime BIGINT NOT NULL DEFAULT 0,
    escalations INTEGER NOT NULL DEFAULT 0,
    occurences INTEGER NOT NULL DEFAULT 0,
    source VARCHAR(1024),
    resolution TEXT,
    timeToLive BIGINT NOT NULL DEFAULT 0,
    parentId INTEGER REFERENCES incident (id)
);
CREATE TABLE incident_descriptor (
    incidentId INTEGER NOT NULL REFERENCES incident (id),
    descriptor VARCHAR(1024) NOT NULL,
    PRIMARY KEY (incidentId, descriptor)
);
CREATE TABLE incident_history (
    id SERIAL PRIMARY KEY,
    timestamp BIGINT NOT NULL DEFAULT 0,
    action INTEGER NOT NULL DEFAULT 0,
    userName VARCHAR(255),
    comment TEXT,
    incidentId INTEGER REFERENCES incident (id)
);
