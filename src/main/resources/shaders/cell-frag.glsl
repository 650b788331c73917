#version 150
// Cell: the texture under toon light in four bands from a fixed light direction.
in vec3 v_Normal;
in vec2 v_UV;
uniform sampler2D uni_texture0;
out vec4 out_Color;
void main() {
    float d = max(dot(normalize(v_Normal), normalize(vec3(1.0))), 0.0);
    out_Color = texture(uni_texture0, v_UV) * vec4(vec3(0.3 + 0.7 * floor(d * 4.0) / 4.0), 1.0);
}
