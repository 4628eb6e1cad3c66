package com.briberia.adapters.script.js;
