package com.briberia.monako.konnector;
