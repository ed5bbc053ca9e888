create table if not exists form (
    id varchar(64) primary key,
    name varchar(255),
    type varchar(255),
    style varchar(32),
    revision_id varchar(64)
);

create table if not exists form_revision (
    id varchar(64) primary key,
    form_id varchar(64),
    revision int,
    content clob
);

create table if not exists form_privilege (
    id varchar(64) primary key,
    business_form_id varchar(64),
    revision_id varchar(64),
    role_id varchar(64),
    state_id varchar(64),
    resource_id varchar(255),
    operate varchar(255),
    override int,
    tab_pages varchar(4000)
);
