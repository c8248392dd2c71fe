package ru.gardavex.useragreement
